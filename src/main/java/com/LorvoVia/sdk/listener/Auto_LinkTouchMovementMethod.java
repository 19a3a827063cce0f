/*
 * Handles touches on ClickableSpans in a TextView's spannable text. On press it tints and selects
 * the touched link, then clears the tint 500 ms later. On release it calls the link's onClick and
 * lays a transparent background over the link. A press or release that misses every link removes
 * the selection and falls through to Touch.onTouchEvent, as all other actions do.
 */
package com.LorvoVia.sdk.listener;

import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * 该工具类，只用来处理链接的触摸事件，普通图片等的点击事件不会处理，只会抛出去
 */
public class Auto_LinkTouchMovementMethod extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll; e.g. touch x=50, left padding 10 and scrollX 0 give x=40.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that character offset; only the first
            // one is acted on.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // The press highlight colour is looked up by the resource name
                    // autoDiscussionNicknameTextColor.
                    buffer.setSpan(new BackgroundColorSpan(widget.getContext().getResources().
                                    getColor(Auto_ResourceUtils.getColorResId(widget.getContext(), "autoDiscussionNicknameTextColor"))),
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    final ClickableSpan span = link[0];

                    // The Handler is bound to the looper of the thread dispatching the touch; the
                    // span's start and end are read again when the runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(span), buffer.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }, 500);
                }
                // Consuming both down and up on a link keeps Touch from treating them as a scroll
                // gesture.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Move, cancel and non-link presses and releases are passed on so the text can still
        // scroll.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
