/*
 * Shows the images of one group, found through the sid passed in the "param" extra, as swipeable
 * pages in a ViewFlipper. The flipper holds at most the previous, current and next page. A bottom
 * toolbar of tabs sits below, and the index tab adds a sliding panel of explanation text.
 * loadPages fills pageInfos and currentIndex, which getPageBitmap, addPage, loadExplanation and
 * the listener classes then read, so it must run first. tabStates records which of four tabs is
 * selected; it is shared with TabSelectListener and also decides which image variant loadPages
 * looks up.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class Menu_4_slider extends Activity implements View.OnTouchListener {
	
	ViewFlipper flipper; 
	/**
	 * Position in pageInfos of the page shown as current; loadPages sets it to the entry whose sid
	 * matches the requested one.
	 */
	int currentIndex;
	GestureDetector gestureDetector;
	/**
	 * One entry per image of the group, in image_code order: {d, r, sid}, taken from the pic and
	 * images tables.
	 */
	ArrayList<String[]> pageInfos;
	ArrayList screenButtons;
	SlideContainer slideContainer;
	private ToolbarView buttonBar;
	private LinearLayout textLayout;
	LinearLayout handleLayout;
	AnswerPanel quizBar;
	WheelPanel questionWheel;
	LibroApp app;
	/**
	 * Four tab flags where a value above 0 marks the selected tab; index 0 selects the unsuffixed
	 * image names in loadPages and index 1 shows the slide menu.
	 */
	int[] tabStates;
	private ArrayList englishNames;
	Animation inFromLeftAnim;
	Animation inFromRightAnim;
	Animation outToLeftAnim;
	Animation outToRightAnim;
	protected final String flipperName = "flipper";	
	/**
	 * Normalized file names that have an English image; loadPages appends "_eng" to these when the
	 * app is not in Japanese.
	 */
	private final String[] englishVariantNames = {
			"胸_横_ct肺_14", "胸_横_ct肺_14_あり", "胸_横_ct肺_14_サムネール", 
			"胸_横_ct肺_15", "胸_横_ct肺_15_あり", "胸_横_ct肺_15_サムネール", 
			"胸_参_冠造影_03", "胸_参_冠造影_03_あり", "胸_参_冠造影_03_サムネール", 
			"胸_参_冠造影_04", "胸_参_冠造影_04_あり", "胸_参_冠造影_04_サムネール", 
			"腹_横_t1_10", "腹_横_t1_10_あり", "腹_横_t1_10_サムネール", 
			"腹_横_t1_11", "腹_横_t1_11_あり", "腹_横_t1_11_サムネール"};
	    
	/**
	 * Looks up the p_code of sid, then every image sharing that p_code ordered by image_code, and
	 * for each one reads columns d and r from the pic table. Both databases are closed at the end,
	 * so each call reopens them.
	 */
	void loadPages(String sid){
		pageInfos = new ArrayList();
		SQLiteDatabase picdb = LibroApp.picDatabase.getReadableDatabase();
		SQLiteDatabase librodb = LibroApp.libroDatabase.getReadableDatabase();
		Cursor c = librodb.query("images", new String[]{"p_code"}, "sid=?", 
				new String[]{sid}, null, null, null);
		c.moveToFirst();
		Cursor group = librodb.query("images", new String[]{"sid", "filename"}, "p_code=?", 
				new String[]{c.getString(0)}, null, null, "image_code");			
		c.close();
		c = group;
		c.moveToFirst();
		Cursor picc = null;
		for(int i = 0;i < c.getCount();i++){
			// File names are normalized before the lookup, e.g. "A-01" becomes "a_01".
			String fn = c.getString(1).replace("-", "_").toLowerCase();
			StringBuffer sb = new StringBuffer(fn);
			if(app.isJapanese() == false && englishNames.indexOf(fn) != -1)
				sb.append("_eng");
			fn = sb.toString();
			// Tab 0 looks up the name as is; any other tab looks up the name with the "_あり" suffix
			// appended.
			if(tabStates[0] > 0){
				picc = picdb.query("pic", new String[]{"d", "r"}, "f=?", new String[]{fn}, null, null, null);
			}else{
				picc = picdb.query("pic", new String[]{"d", "r"}, "f=?", new String[]{fn + "_あり"}, null, null, null);
			}
			picc.moveToFirst();
						
			String[] arr = new String[]{picc.getString(0), picc.getString(1), c.getString(0)};
			picc.close();
			pageInfos.add(arr);
			if(sid.equals(c.getString(0)))				
				currentIndex = i;
			c.moveToNext();
		}		
		c.close();
		librodb.close();			
		picdb.close();
	}
	
	/**
	 * Loads the page image named by the r column (element 1 of the entry) through the app's
	 * loadPng.
	 */
	final Bitmap getPageBitmap(int index){
		String[] ps = pageInfos.get(index);
		String fn = ps[1];			
		return app.loadPng(fn);
	}
	
	private boolean isIndexMode(){
		return "index".equals(getIntent().getExtras().getString("mode"));
	}
	
	final String getParam(){
		return getIntent().getExtras().getString("param");
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_4);
        ActivityHelper.setup(this);
        englishNames = new ArrayList();
        for(int i = 0;i < englishVariantNames.length;i++){
        	englishNames.add(englishVariantNames[i]);
        }
        app = (LibroApp)getApplication();
        inFromLeftAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.in_from_left);
        inFromRightAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.in_from_right);
        outToLeftAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.out_to_left);
        outToRightAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.out_to_right);
        FrameLayout underbar = (FrameLayout)findViewById(R.id.slider);
        flipper = new ViewFlipper(this.getApplicationContext());
        underbar.addView(flipper);
        // Index mode starts with tab 1 selected; any other mode, including a missing "mode" extra,
        // starts on tab 0.
        if(isIndexMode()){
        	tabStates = new int[4];
        	tabStates[1] = 1;
        }else{
        	tabStates = new int[4];
        	tabStates[0] = 1;        	
        }
        
        buttonBar = new ToolbarView(this.getApplicationContext());
        // Builds toolbar variant 3, the same one the "on" button restores.
        loadUnderbar(3);        	            
        
        // load the previous, current and next page into the flipper
        loadPages(getParam());
        // s encodes which neighbours exist: 4 for a previous page, 2 for the current one, 1 for a
        // next page. s reaches 6 only when there is a previous page, and then the current page
        // sits at child 1. E.g. currentIndex 0 in a group of 3 gives s = 3, so child 0 is shown.
        int s = 0;
        if (currentIndex - 1 >= 0) {
        	addPage(flipper.getChildCount(), currentIndex - 1);
        	s = 4;
        }
        addPage(flipper.getChildCount(), currentIndex);
        s += 2;
        if (currentIndex + 1 < pageInfos.size()){
        	addPage(flipper.getChildCount(), currentIndex + 1);
        	s++;
        }        	            
        if(s >= 6)
        	flipper.setDisplayedChild(1);
        else
        	flipper.setDisplayedChild(0);
        // Gestures go to SliderGestureListener and double taps to doubleTapListener, a field
        // already initialised when onCreate runs.
        gestureDetector = new GestureDetector(this, new SliderGestureListener(this));
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        flipper.setOnTouchListener(new Menu4SliderTouchListener(this));
        if(isIndexMode()){
        	buildSlideMenu();
        	// The panel starts closed and animates open to 53% of the screen width, e.g. scroll X
        	// from -916 to -508 on a 960-pixel screen.
        	slideContainer.animateTo(app.getScreenWidth() * 53 / 100);			
        }

    	// Logs the flipper child count and the heap in use to standard output.
    	Runtime rt = Runtime.getRuntime();
    	System.out.print(flipper.getChildCount());
    	System.out.printf(">>used memory:%,11d[bytes]%n", (rt.totalMemory()-rt.freeMemory()));
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Pages are removed from the last index down so the remaining indices stay valid;
    	// removePage clears each image first.
    	for(int i = flipper.getChildCount() - 1;i >= 0;i--){
    		removePage(i);
    	}
    	new BackgroundReleaser(findViewById(R.id.menu_4_bg));
    }

    /**
     * Rebuilds the bottom toolbar from scratch with the current tabStates. Buttons whose tag
     * starts with "screen" are tab buttons, collected in screenButtons for TabSelectListener.
     * Every other button is handled by onTouch below.
     */
    private void loadUnderbar(int tabID){
        int sw = app.getScreenWidth();
        int sh = app.getScreenHeight(); 
        FrameLayout buttons = (FrameLayout)findViewById(R.id.underbar);
        buttons.removeAllViewsInLayout();
        buttonBar = new ToolbarView(this.getApplicationContext());
        buttonBar.setSegmentValues(tabStates);
        ArrayList btns = buttonBar.buildToolbar(buttons, sw, sh, tabID);
        screenButtons = new ArrayList();
        for(int i = 0;i < btns.size();i++){
        	String tag = (String)((Button)btns.get(i)).getTag();
        	if(tag.startsWith("screen")){
        		screenButtons.add(((Button)btns.get(i)));
        		((Button)btns.get(i)).setOnTouchListener(new TabSelectListener(this));
        	}else{
        		((Button)btns.get(i)).setOnTouchListener(this);        		
        	}
        }
    }	
    
    /**
     * Creates the slide panel: a handle strip and a text column side by side on a translucent
     * tab_back background (alpha 204 of 255), added over menu_4_bg. Sizes scale the drawables'
     * pixel sizes from a 960x640 reference to the real screen.
     */
    final void buildSlideMenu(){
        int sw = app.getScreenWidth();
        int sh = app.getScreenHeight();
        slideContainer = new SlideContainer(this.getApplicationContext());
        LinearLayout ll = new LinearLayout(this.getApplicationContext());
        handleLayout = new LinearLayout(this.getApplicationContext());
        textLayout = new LinearLayout(this.getApplicationContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        BitmapDrawable bmpdr = (BitmapDrawable)getResources().getDrawable(R.drawable.tab_back);
        bmpdr.setAlpha(204);
        FrameLayout fl = new FrameLayout(this.getApplicationContext());
        fl.setBackgroundDrawable(bmpdr);
        Drawable dr = getResources().getDrawable(R.drawable.tab_back);
        int dw = dr.getIntrinsicWidth();
        int dh = dr.getIntrinsicHeight();
        // E.g. a 480-pixel-wide drawable on a 1920-pixel-wide screen gets 480 * 1920 / 960 = 960
        // pixels.
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(dw * app.getScreenWidth() / 960, dh * app.getScreenHeight() / 640);
        flp.bottomMargin = app.getScreenHeight() * 64 / 640;
        fl.setLayoutParams(flp);
        fl.addView(ll);
        handleLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(10, 10, 0, 0);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        Drawable dr_off = getResources().getDrawable(R.drawable.tab_open_new);
        int dw_off = dr_off.getIntrinsicWidth();
        int dh_off = dr_off.getIntrinsicHeight();
        LinearLayout.LayoutParams llp_off = new LinearLayout.LayoutParams(dw_off * sw / 960, dh_off * sh / 640);
        handleLayout.setLayoutParams(llp_off);
        handleLayout.setBackgroundResource(R.drawable.tab_open_new);
        ll.addView(handleLayout);
        ll.addView(textLayout);
        slideContainer.addView(fl);
        
        handleLayout.setOnTouchListener(new SlideToggleListener(this));        
        textLayout.setOnTouchListener(new SlideBackListener(this));
                
        loadExplanation();
        ((FrameLayout)findViewById(R.id.menu_4_bg)).addView(slideContainer);

        // Starts closed: a scroll X of -sw + sw*44/960 pushes the content right so only a strip
        // 44/960 of the screen wide stays visible. On a 960-pixel screen that is -916.
        slideContainer.setSlidePosition(-sw + sw * 44 / 960);		
    }
    
    /**
     * Replaces the panel text with the explanation of the current page, from column kaisetu, or
     * kaisetu_en when the app is not in Japanese. pageInfos and currentIndex must already be set.
     */
    final void loadExplanation(){
    	textLayout.removeAllViews();
    	SQLiteDatabase libroDb = LibroApp.libroDatabase.getReadableDatabase();
    	StringBuffer sb = new StringBuffer("kaisetu");
    	if(app.isJapanese() == false){
    		sb.append("_en");
    	}    	
    	Cursor c = libroDb.query("images", new String[]{sb.toString()}, "sid=?", 
    			new String[]{pageInfos.get(currentIndex)[2]}, null, null, null);
    	c.moveToFirst();
    	// Each line becomes its own TextView; a CR LF pair counts as two breaks and yields an
    	// empty view between the lines.
    	String[] words = c.getString(0).split("\n|\r");
    	for(int i = 0;i < words.length;i++){
    		TextView tv = new TextView(this.getApplicationContext());
    		tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    		tv.setText(words[i].trim());
    		textLayout.addView(tv);
    	}      	
    	c.close();    	    	
    	libroDb.close();
    }

	protected final ZoomImageView getCurrentPage() {
		return (ZoomImageView)flipper.getCurrentView();
	}

	/**
	 * Drops the view's reference to its image before removing the view.
	 */
	protected final void removePage(int index) {
		((ZoomImageView)flipper.getChildAt(index)).setImageDrawable(null);		
		flipper.removeViewAt(index);
	}
	
	/**
	 * Inserts a new ZoomImageView at flipper position index, showing the image of pageInfos entry
	 * pageIndex.
	 */
	protected final void addPage(int index, int pageIndex){
		ZoomImageView ziv = new ZoomImageView(this.getApplicationContext());
		ziv.setImageBitmap(getPageBitmap(pageIndex));
		flipper.addView(ziv, index);		
	}

	private final GestureDetector.OnDoubleTapListener doubleTapListener = new Menu4SliderGestureListener(this);
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press darkens the button background with a semi-transparent black tint. A release
        // applies DST_IN with opaque black, which leaves the image unchanged and so removes the
        // tint.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            BitmapDrawable d = (BitmapDrawable)v.getBackground();
    		d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
    		v.setBackgroundDrawable(d);
        }else if(event.getAction() ==  MotionEvent.ACTION_UP){
            BitmapDrawable d = (BitmapDrawable)v.getBackground();
    		d.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
    		v.setBackgroundDrawable(d);            
    		
    		String tag = (String)v.getTag();
    		
    		// The index tag has no action here.
    		if("index".equals(tag)){
    		}else if("setting".equals(tag)){
    			Intent oIntent = new Intent();
    			oIntent.setClassName("com.ixdelin.www.ctmri.light",
    		        "com.ixdelin.www.ctmri.light.Setting");
    			startActivity(oIntent);
    			overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
    		}else if("home".equals(tag)){
    			app.playClick();
    			Intent oIntent = new Intent();
    			oIntent.setClassName("com.ixdelin.www.ctmri.light",
    		        "com.ixdelin.www.ctmri.light.Menu_1");
        		// Returns to an existing Menu_1 instance, clearing the activities above it, and
        		// passes param 100.
        		oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			oIntent.putExtra("param", 100);
    			startActivity(oIntent);    			
    		}else if("back".equals(tag)){
    			finish();
    		}else if("off".equals(tag)){
    			// "off" and "on" swap between toolbar variants 4 and 3.
    			loadUnderbar(4);
    		}else if("on".equals(tag)){
    			loadUnderbar(3);
    		}else if("info".equals(tag)){
    			Intent oIntent = new Intent();
    			oIntent.setClassName("com.ixdelin.www.ctmri.light",
    		        "com.ixdelin.www.ctmri.light.Info");
    			startActivity(oIntent);
    			overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);	    			
    		}
        }
        // Every toolbar touch is consumed.
        return true;
    }
}
