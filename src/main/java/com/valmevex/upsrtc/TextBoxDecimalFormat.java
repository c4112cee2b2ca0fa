/*
 * Limits an editable number, as a TextWatcher, to set counts of digits before and after the
 * decimal point by deleting one offending character each time the text changes.
 */
package com.valmevex.upsrtc;

import android.text.Editable;
import android.text.TextWatcher;

public class TextBoxDecimalFormat implements TextWatcher{
	int afterDecimalLimit;
	int beforeDecimalLimit;
    public TextBoxDecimalFormat(Integer beforeDecimalLimit, Integer afterDecimalLimit) {
        this.afterDecimalLimit = afterDecimalLimit;
        this.beforeDecimalLimit = beforeDecimalLimit;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        int currentLength,digitsBeforePoint;
        // length is read before any deletion, so the before-point count uses the original length.
        int length = s.length();
        if (length > 0)
        {
            // With an after-limit of 2, "1.234" has 3 decimals, so its last character is removed,
            // giving "1.23".
            int decimalCount = countDecimals(s.toString());
            if(decimalCount > afterDecimalLimit){
                currentLength = s.length();
                s.delete(currentLength-1, currentLength);
            }
            //Digits before the decimal point
            if(decimalCount == 0)
                digitsBeforePoint = length;
            else
                digitsBeforePoint = length-(decimalCount+1);
            //Point is placed or not
            if(digitsBeforePoint > beforeDecimalLimit){
               	// digitsBeforePoint counts the characters before the point. With a limit of 3,
               	// "1234.5" gives digitsBeforePoint = 4 and the '4' at index 3 is deleted.
               	if(s.charAt(digitsBeforePoint-1) != '.'){
            		// For "12." decimalCount is 0, so the count includes the point; the check
            		// above leaves that trailing point in place.
            		s.delete(digitsBeforePoint-1, digitsBeforePoint);
            	}
            }
        }
    }
    /**
     * Counts the characters after the first point; text without a point gives 0.
     */
    private int countDecimals(String text)
    {
        int decimalsStart = text.length();
        for(int i = 0; i< text.length(); i++)
        {
            if(text.charAt(i) == '.')
            {
                decimalsStart = i+1;
                break;
            }
        }
        // For "12.345" the decimalsStart is 3, so 6 - 3 = 3 decimals.
        return text.length()-decimalsStart;
    }
}
