package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.PointProvider;
import com.github.amlcurran.showcaseview.utils.PointAnimators;

/**
 * A showcase laid over a whole activity: it dims the activity except for a circle around its
 * target, and shows a title, a text and a button. The button hides it.
 */
public class ShowcaseView extends FrameLayout implements View.OnClickListener {

    private final PointProvider target;
    private final TextView titleView;
    private final TextView textView;
    private final Button button;
    private final Paint dimPaint;
    private final Path dimPath;
    private final float radius;

    private OnShowcaseEventListener listener;
    private int showcaseX;
    private int showcaseY;

    ShowcaseView(Context context, PointProvider target) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);
        radius = 48 * density;

        dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimPaint.setColor(0xcc000000);
        dimPath = new Path();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        // dispatchDraw must run to dim the activity, and touches must not reach the activity
        setWillNotDraw(false);
        setClickable(true);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(margin, margin, margin, margin);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        texts.addView(titleView);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(textView);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        View buttonLayout = LayoutInflater.from(context).inflate(R.layout.showcase_button, this, false);
        button = (Button) buttonLayout.findViewById(R.id.ok);
        button.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        buttonParams.setMargins(margin, margin, margin, margin);
        addView(buttonLayout, buttonParams);
    }

    /**
     * Puts a showcase over an activity. It is visible at once; {@link #show()} positions it and
     * tells its listener.
     *
     * @param target what the showcase points at
     * @param activity the activity to lay the showcase over
     * @param title the title of the showcase
     * @param text the text below the title
     * @return the showcase
     */
    public static ShowcaseView insertShowcaseView(PointProvider target, Activity activity, String title, String text) {
        ShowcaseView showcase = new ShowcaseView(activity, target);
        showcase.titleView.setText(title);
        showcase.textView.setText(text);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(showcase,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return showcase;
    }

    /**
     * @param text the text of the button that hides the showcase
     */
    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    /**
     * @param listener told when the showcase is shown and hidden
     */
    public void setOnShowcaseEventListener(OnShowcaseEventListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the showcase and tells the listener, then moves the circle to the target once the
     * activity has been laid out.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShowcaseViewShow(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                PointAnimators.createAnimator(ShowcaseView.this, target.getPoint()).start();
            }
        });
    }

    /**
     * The button hides the showcase and takes it off the activity, telling the listener before and
     * after.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onShowcaseViewHide(this);
        }
        setVisibility(View.GONE);
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onShowcaseViewDidHide(this);
        }
    }

    /**
     * Moves the circle; {@link PointAnimators} animates it through this property.
     *
     * @param x the horizontal center of the circle, in window coordinates
     */
    public void setShowcaseX(int x) {
        showcaseX = x;
        invalidate();
    }

    /**
     * Moves the circle; {@link PointAnimators} animates it through this property.
     *
     * @param y the vertical center of the circle, in window coordinates
     */
    public void setShowcaseY(int y) {
        showcaseY = y;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The circle is a hole in the dimmed rectangle, so the target shows through undimmed
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addCircle(showcaseX, showcaseY, radius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        super.dispatchDraw(canvas);
    }

}
