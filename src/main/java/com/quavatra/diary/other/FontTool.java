/*
 * Loads three bundled font files from the app's assets into a shared static list the first time a
 * font is needed, and hands out their Typeface objects by list index. getFont always calls
 * initFonts first, so callers never see an unfilled list.
 */
package com.quavatra.diary.other;

import android.graphics.Typeface;

import com.quavatra.diary.MyApplication;
import com.quavatra.diary.model.FontModel;

import java.util.ArrayList;

public class FontTool {
    public static ArrayList<FontModel> fonts;

    /**
     * The null check means assets are read only once. MyApplication.context must already be set,
     * and a missing asset file makes createFromAsset throw.
     */
    public static void initFonts(){
        if (fonts==null){
            fonts=new ArrayList<>();
            FontModel model=new FontModel();
            model.typeface = Typeface.createFromAsset(MyApplication.context.getAssets(), "font/井柏然手写体.ttf");
            model.fontName="井柏然手写体";
            fonts.add(model);
            FontModel model1=new FontModel();
            model1.typeface=Typeface.createFromAsset(MyApplication.context.getAssets(), "font/新蒂小丸子体.ttf");
            model1.fontName="新蒂小丸子体";
            fonts.add(model1);
            FontModel model2=new FontModel();
            model2.typeface=Typeface.createFromAsset(MyApplication.context.getAssets(), "font/造字工房悦圆.otf");
            model2.fontName="造字工房悦圆";
            fonts.add(model2);
        }
    }
    public static Typeface getFont(int pos){
        initFonts();
        // A position past the end returns null, e.g. pos 3 with three fonts. A negative pos is not
        // caught, so get throws.
        if (pos>=fonts.size()){
            return null;
        }
        return fonts.get(pos).typeface;
    }
}
