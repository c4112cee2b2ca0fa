package com.valmevex.upsrtc;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher limiting how many digits may come before and after a decimal point by trimming the
 * text after each edit.
 */
public class TextBoxDecimalFormat implements TextWatcher{
	int limit;
	int beforeDecimaLimit;
    /**
     * The first argument is the limit before the point, the second the limit after it.
     */
    public TextBoxDecimalFormat(Integer lmtBefore, Integer lmt) {
        limit = lmt;
        beforeDecimaLimit = lmtBefore;
    }
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
    @Override
    public void afterTextChanged(Editable arg0) {
        int x,y;
        int length = arg0.length();
        if (length > 0)
        {
            // Counts digits after the first '.'; with no point, or nothing after it, this is 0.
            int retval = nrOfDecimal(arg0.toString());
            if(retval > limit){
                x = arg0.length();
                // Only the last character is removed, so one edit is trimmed by at most one digit.
                arg0.delete(x-1, x);
            }
            //Digits before the decimal point
            if(retval == 0)
                y = length;
            else
                y = length-(retval+1);
            //Point is placed or not
            if(y > beforeDecimaLimit){
               	// y counts the characters before the point. With a limit of 3, "1234.5" gives y =
               	// 4 and the '4' at index 3 is deleted.
               	if(arg0.charAt(y-1) != '.'){
            		arg0.delete(y-1, y);
            	}
            }
        }
    }
    private int nrOfDecimal(String nr)
    {
        int breakpoint = nr.length();
        for(int i = 0; i< nr.length(); i++)
        {
            if(nr.charAt(i) == '.')
            {
                breakpoint = i+1;
                break;
            }
        }
        // For "12.345" the breakpoint is 3, so 6 - 3 = 3 decimals.
        return nr.length()-breakpoint;
    }
}
