/*
 * Process-wide singleton holding six bases built from string resources: morphology, word and sound
 * data for English and German. getBasePath picks the storage version by base type, from
 * ClientState for WORDS and MORPHO and from the saved preference for SOUND. It then hands the
 * version to buildFilePath, which joins the storage root, the code and the extension.
 * getBasesOfType and getTotalSize skip bases whose code is empty.
 */
package com.evrivo.core.loadbase;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;

import com.evrivo.core.ClientState;
import com.evrivo.core.StartThread;

import java.util.ArrayList;
import java.util.List;

public class BaseManager {

	private List bases;
	private Context context;

	private static BaseManager instance;

	/**
	 * Only the context given on the first call is kept; later contexts are ignored for the life of
	 * the process.
	 */
	public static BaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new BaseManager(context);
		}
		return  instance;
	}

	private BaseManager(Context context) {
		this.context = context;

		if (bases == null) {
			bases = new ArrayList(6);
			bases.add(createBase(R.string.SO, R.string.BaseTitle_English, R.string.B_SizeEng, R.string.B_URI_Eng, BaseManager$BaseType.MORPHO, BaseManager$ExtType.PRC, -1));
			bases.add(createBase(R.string.DO, R.string.BaseTitle_German, R.string.B_SizeGer, R.string.B_URI_Ger, BaseManager$BaseType.MORPHO, BaseManager$ExtType.PRC, -1));
			bases.add(createBase(R.string.SN, R.string.B_NS_English, R.string.B_NS_EngSize,
					R.string.B_NS_EngURL, BaseManager$BaseType.WORDS, BaseManager$ExtType.SDC, -1));
			bases.add(createBase(R.string.DN, R.string.B_NS_German, R.string.B_NS_GerSize,
					R.string.B_NS_GerURL, BaseManager$BaseType.WORDS, BaseManager$ExtType.SDC, -1));
			bases.add(createBase(R.string.SA,
					R.string.B_VS_English,
					R.string.B_StelaSizeEng, R.string.B_VoiceStelaURLEng, BaseManager$BaseType.SOUND, BaseManager$ExtType.PRC, R.string.SOUND_PATH_ENG));
			bases.add(createBase(R.string.DA,
					R.string.B_VS_German,
					R.string.B_StelaSizeGer, R.string.B_VoiceStelaURLGer, BaseManager$BaseType.SOUND, BaseManager$ExtType.PRC, R.string.SOUND_PATH_GER));
		}
	}
	
	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Each int is a string resource id read through the context. The size text is parsed with
	 * Long.valueOf, so a non-numeric size resource throws NumberFormatException. A soundPath of -1
	 * means none, which leaves soundPath null.
	 */
	private BaseManager$Base createBase(int code, int title, int size, int url, BaseManager$BaseType baseType, BaseManager$ExtType extType, int soundPath) {
		BaseManager$Base base = new BaseManager$Base();
		base.code = getString(code);
		base.title = getString(title);
		base.size = Long.valueOf(getString(size));
		base.url = getString(url);
		base.extType = extType;
		base.baseType = baseType;

		// bases for sound only
		if (soundPath != -1) {
			base.soundPath = getString(soundPath);
		}

		return base;

	}

	public static String getBasePath(Context context, BaseManager$Base base, BaseManager$ExtType extType) {
		int version;
		switch (base.baseType) {
			case WORDS:
				version = ClientState.getStorageBase();
				break;
			case MORPHO:
				version = ClientState.getStorageMorph();
				break;
			case SOUND:
				version = base.getSavedVersion(context);
				break;
			default:
				// Not reached for the three BaseType values, since each has its own case.
				version = 2;
		}

		return buildFilePath(context, base.code, extType, version);
	}

	public static String buildFilePath(Context context, String code, BaseManager$ExtType extType, int version) {
		String basePath = StartThread.getBasePath(context, version);
		StringBuilder buffer = new StringBuilder();
		// The ExtType's toString() is appended straight after the code, with no separator added
		// here.
		buffer.append(basePath)
				.append("/")
				.append(code)
				.append(extType.toString());
		return buffer.toString();
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter the singleton's bases.
	 */
	public final List getBases() {
		return bases;
	}

	public final List getBasesOfType(BaseManager$BaseType baseType) {
		List result = new ArrayList(2);
		for (BaseManager$Base base : (List<BaseManager$Base>) bases) {
			if (!base.isEmpty() && base.baseType == baseType){
				result.add(base);
			}
		}
		return result;		
	}
	
	/**
	 * Example: WORDS bases of sizes 100 and 200, both with codes, total 300; a WORDS base with an
	 * empty code adds nothing.
	 */
	public final long getTotalSize(BaseManager$BaseType baseType) {
		long result = 0;
		for (BaseManager$Base base : (List<BaseManager$Base>) bases) {
			if (!base.isEmpty() && base.baseType == baseType) {
				result += base.size;
			}
		}
		return result;
		
	}

}
