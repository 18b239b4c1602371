/*
 * Carries the colours and header image choice parsed by ConfigLoader and applies the title area to
 * an activity. The constructor sets default colours and no header image, so an instance built
 * without the parser is still usable. applyTitle expects the activity's layout to contain views
 * with the ids titletext and titleimage.
 */
package com.cyvotia.app370717.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app370717.R;

public final class HeaderStyle
{

    private int titleBgColor;
    private int sectionBgColor;
    private int headerBgColor;
    private int rowDescColor;
    private int rowTitleColor;
    private String colorString;
    private String headerImage;
    private boolean hasHeaderImage;

    public HeaderStyle()
    {
        titleBgColor = Color.WHITE;
        sectionBgColor = Color.WHITE;
        headerBgColor = Color.BLACK;
        rowDescColor = Color.BLACK;
        rowTitleColor = Color.BLACK;
        // ConfigLoader replaces this hex default with an "rgb(r,g,b)" string built from the row
        // title colour.
        colorString = "#000000";
        hasHeaderImage = false;
    }

    public final void setTitleBgColor(int titleBgColor)
    {
        this.titleBgColor = titleBgColor;
    }

    public final void setSectionBgColor(int sectionBgColor)
    {
        this.sectionBgColor = sectionBgColor;
    }

    public final void setHeaderBgColor(int headerBgColor)
    {
        this.headerBgColor = headerBgColor;
    }

    public final int getRowDescColor()
    {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor)
    {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor()
    {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor)
    {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getColorString()
    {
        return colorString;
    }

    public final void setColorString(String colorString)
    {
        this.colorString = colorString;
    }

    public final void setHasHeaderImage(boolean hasHeaderImage)
    {
        this.hasHeaderImage = hasHeaderImage;
    }

    public final void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }

    /**
     * Landscape takes priority: both views are hidden and the window goes full screen whatever
     * hasHeaderImage says. In portrait, a header image shows the packaged drawable
     * R.drawable.header in place of the text; otherwise the title text is shown on titleBgColor.
     * Both view ids must exist in the layout, because findViewById returns null otherwise and the
     * first setVisibility call throws.
     */
    public final void applyTitle(Activity act, String title)
    {
        TextView tv = (TextView)act.findViewById(R.id.titletext);
        ImageView iv = (ImageView)act.findViewById(R.id.titleimage);

        if ( act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if ( hasHeaderImage ) {
            tv.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.header);
            iv.setVisibility(View.VISIBLE);
        }
        else {
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            tv.setBackgroundColor(titleBgColor);
        }
    }
}
