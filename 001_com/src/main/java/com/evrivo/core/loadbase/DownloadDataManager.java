/*
 * Builds DownloadData descriptions for the bases known to BaseManager and returns those whose code
 * is in a requested list. The cache is filled on the first call from every base with a non-empty
 * code and is reused afterwards. File paths and downloadedSize therefore show the files as they
 * were at that first call. Results keep BaseManager's order, not the order of the request.
 */
package com.evrivo.core.loadbase;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadDataManager {
	
	private List cache;
	private Context context;

	public DownloadDataManager(Context context) {
		this.context = context;
	}
	
	public final List getDataForNames(List bases) {
				if (cache == null || cache.isEmpty()) {
					cache = new ArrayList(6);
					for (BaseManager$Base base : (List<BaseManager$Base>) BaseManager.getInstance(context).getBases()) {
						String name = base.code;
						if (!TextUtils.isEmpty(name)) {
							cache.add(buildDownloadData(base));
						}
					}
				}
				List result = new ArrayList(6);
				for (DownloadData dd : (List<DownloadData>) cache) {
					// Matching uses List.contains on the codes, so duplicate requested codes still
					// yield each entry only once.
					if (bases.contains(dd.code)) {
						result.add(dd);
					}
				}
				return result;
		
	}
	
	private DownloadData buildDownloadData(BaseManager$Base base) {
		DownloadData data = new DownloadData();
		data.code = base.code;
		data.size = base.size;
		data.baseType = base.baseType;
		data.title = base.title;
		data.url = base.url;
		data.filePath = BaseManager.getBasePath(context, base, base.extType);
		data.tempPath = BaseManager.getBasePath(context, base, BaseManager$ExtType.TMP);
		// The partial temp file's length is used first; when it is 0 the final file's length is
		// used instead, so a finished base reports its full size.
		data.downloadedSize = DownloadUtils.fileLength(data.tempPath);
		if (data.downloadedSize == 0) {
			data.downloadedSize = DownloadUtils.fileLength(data.filePath);
		}
		return data;
	}

}
