package com.evrivo.core.loadbase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One base to download, handed from the progress screen to the loader service: where it comes
 * from, where it goes, its declared size and how much of it already lies on the storage.
 */
public class DownloadData implements Parcelable {
	/**
	 * Builds items from a Parcel through the package constructor below.
	 */
	public static final Parcelable.Creator CREATOR = new DownloadDataCreator();

	public String code;
	public String title;
	public String url;
	public BaseManager$BaseType baseType;
	/** The final file of the base. */
	public String filePath;
	/** The file that the download writes before it is renamed to filePath. */
	public String tempPath;
	public long size;
	public long downloadedSize;

	public DownloadData() {
	}

	DownloadData(Parcel in) {
		// Read in exactly the order that writeToParcel writes, so a change on one side must also
		// be made on the other.
		code = in.readString();
		title = in.readString();
		url = in.readString();
		// The base type travels by its name; valueOf throws on a name it does not know.
		baseType = BaseManager$BaseType.valueOf(in.readString());
		filePath = in.readString();
		tempPath = in.readString();
		size = in.readLong();
		downloadedSize = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(code);
		out.writeString(title);
		out.writeString(url);
		// baseType must be set before writing, because name() is called on it.
		out.writeString(baseType.name());
		out.writeString(filePath);
		out.writeString(tempPath);
		out.writeLong(size);
		out.writeLong(downloadedSize);
	}
}
