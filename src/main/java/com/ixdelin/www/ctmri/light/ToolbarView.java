/*
 * Builds bottom toolbars of image buttons inside a given layout. Every image size and margin is
 * scaled from a 960 by 640 design to the width and height passed in. The context, the target size,
 * the list of created buttons and the four segment values are static, so the latest instance and
 * the latest build decide what later calls use. buildToolbar assembles one of four layouts picked
 * by toolbarType, and buildSimpleBar builds a fixed back, setting and info bar. Both return the
 * shared button list, whose tags such as "back" or "screen-2" identify each button.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

public final class ToolbarView extends View {
  /**
   * Target width and height, set at the start of each build and read by the button helpers to
   * scale from the 960 by 640 design.
   */
  private static int screenWidth;
  private static int screenHeight;
  private static Context context;
  /**
   * Every helper appends its button here. The list is replaced only when a new ToolbarView is
   * constructed, so repeated builds on one instance also return the earlier buttons.
   */
  private static ArrayList buttons;
  /**
   * One state per segment button. A positive value darkens that segment, and zero or less leaves
   * it as drawn. Values apply only to builds made after setSegmentValues.
   */
  private static int[] segmentValues = new int[4];
  private static ArrayList extraList;

  public ToolbarView(Context context) {
    super(context);
    // Assigning a static field means every build uses the context of the most recently constructed
    // instance.
    ToolbarView.context = context;
    buttons = new ArrayList();
    extraList = new ArrayList();
  }

  /**
   * Sizes the button from its drawable's pixel size scaled to the target: a 120 by 64 image on a
   * 480 by 320 area gives 60 by 32. Both margins are also in design units and are scaled by width.
   */
  private Button createButton(int id, int leftMargin, int rightMargin, String tag) {
    Button b = new Button(context);
    // The bitmap is decoded only to read its dimensions for the layout size.
    Bitmap img = BitmapFactory.decodeResource(this.getResources(), id);
    LayoutParams lp = new LayoutParams(
        img.getWidth() * ToolbarView.screenWidth / 960
      , img.getHeight() * ToolbarView.screenHeight / 640
    );
    b.setBackgroundResource(id);
    lp.leftMargin = screenWidth * leftMargin / 960;
    lp.rightMargin = screenWidth * rightMargin / 960;
    lp.gravity = Gravity.CENTER_VERTICAL;
    b.setLayoutParams(lp);
    b.setTag(tag);
    buttons.add(b);
    return b;
  }

  /**
   * Unlike createButton, this uses the right margin in pixels as given, so callers pass values
   * that are already scaled, such as w * 13 / 960.
   */
  private Button createButtonWithMargin(int id, int margin, String tag) {
    Button button = new Button(context);
    Bitmap image = BitmapFactory.decodeResource(this.getResources(), id);
    LayoutParams layout = new LayoutParams(
        image.getWidth() * ToolbarView.screenWidth / 960
      , image.getHeight() * ToolbarView.screenHeight / 640
    );
    layout.rightMargin = margin;
    button.setBackgroundResource(id);
    button.setLayoutParams(layout);
    button.setTag(tag);
    buttons.add(button);
    return button;
  }

  private Button createSelectableButton(int id, String tag, int state) {
    Button button = new Button(context);
    Bitmap image = BitmapFactory.decodeResource(this.getResources(), id);
    LayoutParams layout = new LayoutParams(
        image.getWidth() * ToolbarView.screenWidth / 960
      , image.getHeight() * ToolbarView.screenHeight / 640
    );
    button.setBackgroundResource(id);
    button.setLayoutParams(layout);
    button.setTag(tag);

    // The background resource must be a bitmap, or this cast throws a ClassCastException. The
    // filter is set on that drawable in place.
    BitmapDrawable drawable = (BitmapDrawable)button.getBackground();
    // A positive state overlays translucent black on the image's opaque pixels and dims it.
    // Otherwise DST_IN with a fully opaque source keeps the image unchanged.
    if (state > 0) {
      drawable.setColorFilter(new PorterDuffColorFilter(
          0x77000000
        , PorterDuff.Mode.SRC_ATOP
      ));
    }
    else {
      drawable.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
    }
    button.setBackgroundDrawable(drawable);

    buttons.add(button);
    return button;
  }
  /* セグメントボタンの状態値を設定する */
  public static void setSegmentValues(int[] values) {
    // Copies exactly four values. A shorter array throws ArrayIndexOutOfBoundsException, and
    // entries past the fourth are ignored.
    for (int i = 0; i < 4; i++) {
      segmentValues[i] = values[i];
    }
  }
  /* ツールバーの組み立てメソッド */
  public final ArrayList buildToolbar(FrameLayout frame, int w, int h, int toolbarType) {

    // Stored before any button is made, because the helpers read these fields when they scale.
    ToolbarView.screenWidth = w;
    ToolbarView.screenHeight = h;
    
    LinearLayout bar = new LinearLayout(ToolbarView.context);
    LinearLayout leftSide = new LinearLayout(context);
    LinearLayout rightSide = new LinearLayout(ToolbarView.context);
    LinearLayout middle = new LinearLayout(ToolbarView.context);
    
    bar.setOrientation(LinearLayout.HORIZONTAL);
    leftSide.setOrientation(LinearLayout.HORIZONTAL);
    rightSide.setOrientation(LinearLayout.HORIZONTAL);
    middle.setOrientation(LinearLayout.HORIZONTAL);
    
    leftSide.setGravity(Gravity.BOTTOM);
    middle.setGravity(Gravity.BOTTOM);
    rightSide.setGravity(Gravity.BOTTOM);
    
    LayoutParams lp;
    
    
    // 大きさの決定
    
    
    if (toolbarType == 3) {
      bar.setBackgroundResource(R.drawable.ui_underbarback);
      lp = new LayoutParams(
          w
        , h * 64 / 640
        );
      bar.setLayoutParams(lp);
    }
    else {
      bar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    
    // レイアウトの位置・サイズ決定
    lp = new LayoutParams(
      LayoutParams.WRAP_CONTENT
    , LayoutParams.FILL_PARENT
    );
    // Default left-group params. Type 3 replaces them, types 1 and 2 keep them, and type 4 never
    // adds the left group.
    lp.leftMargin = w * 13 / 960;
    leftSide.setLayoutParams(lp);
    
    // Type 3 builds back, home, four segments, setting, info and off. Type 4 builds one
    // right-aligned "on" button. Type 1 builds index, setting and info, and type 2 builds back,
    // setting and info. Any other value leaves an empty bar.
    switch (toolbarType) {

    
      case 3:
        //左側ボタン
        lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT
          , LayoutParams.FILL_PARENT
          );
        lp.leftMargin = w * 12 / 960;
        leftSide.setLayoutParams(lp);
        leftSide.addView(createButtonWithMargin(R.drawable.ui_backbutton, 0, "back"));
        bar.addView(leftSide);
        
        //ホームボタン
        LinearLayout home = new LinearLayout(ToolbarView.context);
        lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT
          , LayoutParams.FILL_PARENT
          );
        lp.leftMargin = w * 10 / 960;
        lp.topMargin = h * 6 / 640;
        home.setLayoutParams(lp);
        home.addView(createButtonWithMargin(R.drawable.ui_05_home_button, 0, "home"));
        bar.addView(home);
        
        //中ボタン
        lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT
          , LayoutParams.WRAP_CONTENT
        );
        lp.bottomMargin = h * 8 / 640;
        lp.leftMargin = w * 12 / 960;
        middle.setLayoutParams(lp);
        // Tags screen-0 to screen-3 match segmentValues indices 0 to 3.
        middle.addView(createSelectableButton(R.drawable.ui_segment01, "screen-0", segmentValues[0]));
        middle.addView(createSelectableButton(R.drawable.ui_segment02, "screen-1", segmentValues[1]));
        middle.addView(createSelectableButton(R.drawable.ui_segment03, "screen-2", segmentValues[2]));
        middle.addView(createSelectableButton(R.drawable.ui_segment04, "screen-3", segmentValues[3]));
        bar.addView(middle);
        
        //右側ボタン
        lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT
          , LayoutParams.WRAP_CONTENT
          );
        lp.topMargin = h * 7 / 640;
        lp.leftMargin = w * 6 / 960;
        rightSide.setLayoutParams(lp);
        rightSide.addView(createButtonWithMargin(R.drawable.ui_05_setting_button, 0, "setting"));
        // The info button's right margin is already scaled here, while the setting button before
        // it has no margin.
        rightSide.addView(createButtonWithMargin(R.drawable.ui_05_info_button, w * 13 / 960, "info"));
        bar.addView(rightSide);

        LinearLayout close = new LinearLayout(context);
        lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT
          , LayoutParams.FILL_PARENT
        );
        lp.topMargin = h * 8 / 640;
        lp.leftMargin = w * 2 / 960;
        close.setLayoutParams(lp);
        close.addView(createButtonWithMargin(R.drawable.ui_05_toolbar_off, 0, "off"));
        bar.addView(close);

        break;
        
      case 4:
        LinearLayout mono = new LinearLayout(context);
        // The single button sits at the bottom right of a container that fills the bar.
        mono.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mono.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        mono.addView(createButtonWithMargin(R.drawable.ui_00_toolbar_on, w * 8 / 960, "on"));
        bar.addView(mono);
        break;
      case 1:
        
        // Padding, not margin, lifts the index button 7 design units above the bottom.
        leftSide.setPadding(0, 0, 0, h * 7 / 640);
        leftSide.addView(createButtonWithMargin(R.drawable.ui_01_index, 0, "index"));
        bar.addView(leftSide);
        // Filling the remaining width with right gravity pushes setting and info to the right edge
        // of the bar.
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.bottomMargin = h * 7 / 640;
        lp.rightMargin = w * 13 / 960;
        rightSide.setLayoutParams(lp);
        rightSide.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // This margin separates the setting button from the info button that follows.
        rightSide.addView(createButtonWithMargin(R.drawable.ui_01_setting, w *13 / 960, "setting"));
        rightSide.addView(createButtonWithMargin(R.drawable.ui_01_manual, 0, "info"));
        bar.addView(rightSide);
        break;
          
      case 2:
        leftSide.addView(createButtonWithMargin(R.drawable.ui_backbutton, 0, "back"));
        bar.addView(leftSide);
        lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.bottomMargin = h * 7 / 640;
        lp.rightMargin = w * 13 / 960;
        rightSide.setLayoutParams(lp);
        rightSide.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        rightSide.addView(createButtonWithMargin(R.drawable.ui_01_setting, w * 13 / 960, "setting"));
        rightSide.addView(createButtonWithMargin(R.drawable.ui_01_manual, 0, "info"));
        bar.addView(rightSide);
        break;
        
    }

    // The bar is attached only once it is filled. The returned list is the shared static one and
    // includes buttons from earlier builds on this instance.
    frame.addView(bar);
    return buttons;
  }

  /*
    クラス本体メソッド引数

    frame - 貼り付け先レイアウト
    w     - レイアウト幅
    h     - レイアウト高さ

    戻り値　- 作成されたボタンのArrayList
  */  
  
  public final ArrayList buildSimpleBar(LinearLayout frame, int w, int h) {
    // Overwritten on every call, so the scaled sizes follow the latest dimensions passed.
    ToolbarView.screenWidth = w;
    ToolbarView.screenHeight = h;
    
    LinearLayout bar = new LinearLayout(ToolbarView.context);
    
    // The height is fixed at 64 design units, that is h * 64 / 640.
    bar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, h * 64 / 640));
    
    
    //大きさが決定
    
    LinearLayout leftSide = new LinearLayout(ToolbarView.context);
    LinearLayout rightSide = new LinearLayout(ToolbarView.context);

    frame.addView(bar);
    bar.addView(leftSide);
    bar.addView(rightSide);

    //レイアウトの位置・サイズ決定
    LayoutParams lp = new LayoutParams(
        LayoutParams.FILL_PARENT
      , LayoutParams.FILL_PARENT
      );
    // Weight 1 lets the left group take all the width the right group leaves, which keeps setting
    // and info at the right edge.
    lp.weight = 1;
    leftSide.setLayoutParams(lp);

    lp = new LayoutParams(
        LayoutParams.WRAP_CONTENT
      , LayoutParams.FILL_PARENT
      );
    rightSide.setLayoutParams(lp);


    //ボタン作成
    leftSide.addView(createButton(R.drawable.ui_backbutton, 13, 0, "back"));
    rightSide.addView(createButton(R.drawable.ui_01_setting, 0, 13, "setting"));
    rightSide.addView(createButton(R.drawable.ui_01_manual, 0, 13, "info"));

    return buttons;

  }

}
