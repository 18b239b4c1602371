package com.cyvotia.app370717.config;

import android.app.Activity;
import android.view.View;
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
        titleBgColor = -1;
        sectionBgColor = -1;
        headerBgColor = 0xff000000;
        rowDescColor = 0xff000000;
        rowTitleColor = 0xff000000;
        colorString = "#000000";
        hasHeaderImage = false;
    }

    public final void setTitleBgColor(int i)
    {
        titleBgColor = i;
    }

    public final void setSectionBgColor(int i)
    {
        sectionBgColor = i;
    }

    public final void setHeaderBgColor(int i)
    {
        headerBgColor = i;
    }

    public final int getRowDescColor()
    {
        return rowDescColor;
    }

    public final void setRowDescColor(int i)
    {
        rowDescColor = i;
    }

    public final int getRowTitleColor()
    {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int i)
    {
        rowTitleColor = i;
    }

    public final String getColorString()
    {
        return colorString;
    }

    public final void setColorString(String s)
    {
        colorString = s;
    }

    public final void setHasHeaderImage(boolean flag)
    {
        hasHeaderImage = flag;
    }

    public final void setHeaderImage(String s)
    {
        headerImage = s;
    }

    public final void applyTitle(Activity act, String title)
    {
        TextView tv = (TextView)act.findViewById(R.id.titletext);
        ImageView iv = (ImageView)act.findViewById(R.id.titleimage);

        if ( act.getResources().getConfiguration().orientation == 2 ) {
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            act.getWindow().setFlags(0x400, 0x400);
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
