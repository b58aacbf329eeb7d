package com.welteza.qihuan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that justifies its text: every line except the last of a paragraph is spread over the
 * full width by widening the gaps between characters.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        String text = getText().toString();
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            if (line.endsWith("\n"))
                line = line.substring(0, line.length() - 1);
            float y = top + layout.getLineBaseline(i);
            int count = line.codePointCount(0, line.length());

            if (paragraphEnd || count < 2) {
                // Last line of a paragraph keeps the gravity's position.
                canvas.drawText(line, left + layout.getLineLeft(i), y, paint);
                continue;
            }
            // Trailing spaces at a wrap point take no part in the spread.
            line = line.replaceAll("\\s+$", "");
            count = line.codePointCount(0, line.length());
            if (count < 2) {
                canvas.drawText(line, left + layout.getLineLeft(i), y, paint);
                continue;
            }
            float gap = (width - paint.measureText(line)) / (count - 1);
            float x = left;
            for (int k = 0; k < line.length(); ) {
                int next = line.offsetByCodePoints(k, 1);
                String c = line.substring(k, next);
                canvas.drawText(c, x, y, paint);
                x += paint.measureText(c) + gap;
                k = next;
            }
        }
    }
}
