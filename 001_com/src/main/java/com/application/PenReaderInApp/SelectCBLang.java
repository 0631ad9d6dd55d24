/*
 * Activity that lists copy-book languages, restricted to the app's first and second languages.
 * When SAVE_LANGUAGE_ID is 0, every language comes from languagesParametersHolderSimple. Only
 * entries whose id matches either app language are shown. Their ids are packed into languageCodes
 * in display order, so a list position indexes that array. The theme, layout and title come from
 * the parent application, and the theme's window background and divider style the list.
 */
package com.application.PenReaderInApp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrilor.PenNative.IParentApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCBLang extends Activity {	
	
	/**
	 * Each row map holds the language name under "key", which the adapter binds to text1.
	 */
	private ArrayList listData = new ArrayList();
	Context context = this;
	private String[] languageNames = null;
	/**
	 * Filled from index 0 in list order; slots past the match count stay null.
	 */
	String[] languageCodes = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // The window feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        int themeNumber = ((IParentApplication)this.getApplication()).getResource(IParentApplication.RESOURCE_THEME);
        
        this.setTheme(themeNumber);
		           
        int layoutNumber = ((IParentApplication)this.getApplication()).getResource(IParentApplication.RESOURCE_BASE_LAYOUT);
        
        int titleNumber = ((IParentApplication)this.getApplication()).getResource(IParentApplication.RESOURCE_PR_STR_COPY_BOOK_NAME);
        
        
        LinearLayout theLayout =  (LinearLayout) View.inflate(this, layoutNumber, null);
        TextView tv = (TextView) theLayout.findViewById(android.R.id.title);
        
        tv.setText(titleNumber);
        
        int saveLanguageId = this.getIntent().getExtras().getInt("SAVE_LANGUAGE_ID");

        // The adapter reads listData, which is filled below before setAdapter is called.
        SimpleAdapter adapter = new SimpleAdapter (
			this,
			listData,
			android.R.layout.simple_list_item_1,
			new String[] {"key"},
			new int[] { android.R.id.text1 }
		); 
        
        
        ListView list = new ListView(this);
        
        String[] langIds = null;
        // Any nonzero id skips loading, leaving languageNames and langIds null.
        if(saveLanguageId == 0){
        	languagesParametersHolderSimple langHolder = new languagesParametersHolderSimple(this);
        	
        	int langNum = langHolder.languages.size();
        	languageNames = new String[langNum];
        	langIds = new String[langNum]; 
        	for(int i = 0; i < langNum; i++){
        		languagesParametersHolderSimple.LanguageParameters lp = (languagesParametersHolderSimple.LanguageParameters) langHolder.languages.get(i);
            	languageNames[i] = lp.name;
            	langIds[i] = String.valueOf((int) lp.id);
            }

        } 

        int langsCount = languageNames.length;

        String sys_lang = ((IParentApplication)this.getApplication()).getStringById(IParentApplication.RESOURCE_APP_FIRST_LANGUAGE);
        String sys_keyboard = ((IParentApplication)this.getApplication()).getStringById(IParentApplication.RESOURCE_APP_SECOND_LANGUAGE);
        // 0 means "no match" when an app language is missing or unmapped.
        int language = 0;
        if(sys_lang != null){
        	Integer langCode = PenReaderSupportedLangsClass.getPenReaderCode(sys_lang);
        	if(langCode != null){
        		language = langCode.intValue();
        	}
        }
        
        int keyboard = 0;
        if(sys_keyboard != null){
        	
        	Integer keyboardCode = PenReaderSupportedLangsClass.getPenReaderCode(sys_keyboard);
    		
        	if(keyboardCode != null){
        		keyboard = keyboardCode.intValue();
        	}
        	
        }
        
        int counter = 0;
        languageCodes = new String[langsCount];
        for(int i = 0 ; i < langsCount; i++){
        	int langId = Integer.parseInt(langIds[i]);
        	
        	// For example, with the first language mapped to 5 and the second to 7, only the rows
        	// with ids 5 and 7 are listed.
        	if(langId == language || langId == keyboard){
        		HashMap<String,String> map = new HashMap<String,String>();
                map.put("key", languageNames[i]);
                listData.add(map);
                languageCodes[counter] = langIds[i];
                
                counter++;
        	}
        }
        
        list.setOnItemClickListener(new LanguageItemClickListener(this));
        
        list.setAdapter(adapter);
        
        // Attributes are read from the theme resource: index 0 is the window background colour,
        // with black as the fallback, and index 1 is the list divider.
        TypedArray tArray = this.getTheme().obtainStyledAttributes(themeNumber, new int[] {android.R.attr.windowBackground, android.R.attr.listDivider});
        
        int backColor = tArray.getColor(0, Color.BLACK);
        
        Drawable divider = tArray.getDrawable(1);
        
        list.setBackgroundColor(backColor);
        // A zero cache hint stops the list from painting a default colour over the custom
        // background while scrolling.
        list.setCacheColorHint(0);
        
        if(divider != null){
        	list.setDivider(divider);
        }
        // The TypedArray is recycled once both values have been read.
        tArray.recycle();
        
        
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			LinearLayout.LayoutParams.FILL_PARENT);
		list.setLayoutParams(llp);        
                
        LinearLayout vg = (LinearLayout) theLayout.findViewById(android.R.id.content);
        vg.addView(list);
        
        this.setContentView(theLayout);
  
    } 
	
				
}
