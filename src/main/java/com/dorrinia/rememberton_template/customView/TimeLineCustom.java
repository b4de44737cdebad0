/*
 * Draws a vertical 24-hour timeline: a white track joining circles labelled 00:00, 12:00 and
 * 24:00, with each event's time range drawn over it in the theme's footer colour. onSizeChanged
 * turns the view size into positions and a 48-step scale, and onDraw draws the track, then every
 * event, then the circles. Drawing an event sets shared flags that fill each circle a range
 * touches or crosses, and only restartFlags clears them.
 */
package com.dorrinia.rememberton_template.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineCustom extends View {
    private float timeLineHeight, timeLineWidth;
    private Paint linePaint, circleLinePaint, textPaint;
    private float circleRadius, offSet, segmentHeight, segmentWidth, textOffSet, firstCircleY,secondCircleY, thirdCircleY, firstTextY, secondTextY,  thirdTextY;
    private Context mContext;
    /**
     * startLine and startLineY pair up the two calculateSegment calls behind one drawn line; the
     * three circle flags pick a filled or a white circle in onDraw.
     */
    private boolean startLine, firstTimeCircle, secondTimeCircle, thirdTimeCircle;
    private int startLineY;
    private List<EntityTypeEvent> entityTypeEventList;
    int appColor,whiteColor;



    public TimeLineCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    public TimeLineCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();

    }

    private void init() {
        entityTypeEventList = new ArrayList<>();

        TypedValue typedValue=new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.footer_color, typedValue, true);
        appColor=typedValue.data;
        whiteColor=Color.WHITE;
        linePaint = new Paint();

        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint.setColor(appColor);

        circleLinePaint = new Paint();

        circleLinePaint.setAntiAlias(true);
        circleLinePaint.setStrokeCap(Paint.Cap.ROUND);

        circleLinePaint.setColor(whiteColor);


        textPaint = new Paint();
        textPaint.setColor(appColor);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);


        restartFlags();


    }

    /**
     * Keeps the list by reference and asks for a redraw; the circle flags are left as they are.
     */
    public void setUpList(List<EntityTypeEvent> entityTypeEventList) {
        this.entityTypeEventList=entityTypeEventList;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        timeLineWidth = w;
        timeLineHeight = h;
        circleLinePaint.setStrokeWidth(timeLineWidth / 4);

        circleRadius = timeLineWidth / 3;
        firstCircleY =(int) (timeLineHeight * 0.05);
        secondCircleY = timeLineHeight/2;
        thirdCircleY =(int)(timeLineHeight * 0.95);
        offSet = firstCircleY + circleRadius;
        // For a 60 × 1000 view: radius 20, circles at 50, 500 and 950, offSet 70, and
        // segmentHeight (1000 − 140 − 40) / 48 ≈ 17.08.
        segmentHeight = (timeLineHeight - (offSet * 2) - (circleRadius * 2)) / (48);
        segmentWidth = timeLineWidth / 2;
        linePaint.setStrokeWidth(timeLineWidth / 4);
        textPaint.setTextSize(timeLineWidth / 5);
        textOffSet = (textPaint.descent() + textPaint.ascent()) / 2;
        // every label is shifted down by a tenth of the first circle's Y
        float textShift = (float) (firstCircleY *1.1) - firstCircleY;
        firstTextY = firstCircleY + textShift;
        secondTextY = secondCircleY + textShift;
        thirdTextY = thirdCircleY + textShift;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // Events are drawn before the circles because drawing them sets the flags the circles
        // read, and so the circles cover the line ends.
        canvas.drawLine(segmentWidth, firstCircleY,segmentWidth,thirdCircleY,circleLinePaint);
        for(int i=0;i<entityTypeEventList.size();i++){
            drawEvent(i,canvas);

        }

        if (firstTimeCircle) {
            canvas.drawCircle(segmentWidth, firstCircleY, circleRadius, linePaint);
            textPaint.setColor(whiteColor);
            canvas.drawText("00:00", segmentWidth, firstTextY, textPaint);

        } else {
            canvas.drawCircle(segmentWidth, firstCircleY, circleRadius, circleLinePaint);
            textPaint.setColor(appColor);
            canvas.drawText("00:00", segmentWidth, firstTextY, textPaint);
        }

        if (secondTimeCircle) {
            canvas.drawCircle(segmentWidth, secondCircleY, circleRadius, linePaint);
            textPaint.setColor(whiteColor);
            canvas.drawText("12:00", segmentWidth, secondTextY, textPaint);
        } else {
            canvas.drawCircle(segmentWidth, secondCircleY, circleRadius, circleLinePaint);
            textPaint.setColor(appColor);
            canvas.drawText("12:00", segmentWidth, secondTextY, textPaint);
        }
        if(thirdTimeCircle) {
            canvas.drawCircle(segmentWidth, thirdCircleY, circleRadius, linePaint);
            textPaint.setColor(whiteColor);
            canvas.drawText("24:00", segmentWidth, thirdTextY, textPaint);
        }else{
            canvas.drawCircle(segmentWidth, thirdCircleY, circleRadius, circleLinePaint);
            textPaint.setColor(appColor);
            canvas.drawText("24:00", segmentWidth, thirdTextY, textPaint);
        }


    }

    /**
     * Rounds each JSON start and end time to the nearest hour and doubles it into a segment from 0
     * to 48, so 9:45 to 13:20 becomes 20 to 26. Equal segments draw nothing, and a time whose JSON
     * fails to parse or lacks a key is skipped.
     */
    private void drawEvent(int index, Canvas canvas) {
        int startSegment, endSegment;


        String timeEvent = "";
        try {
            timeEvent=entityTypeEventList.get(index).getTimeEvent();

            JSONObject timeJson = new JSONObject(timeEvent);

            int hour=timeJson.getInt("HourStart");
            int minute=timeJson.getInt("MinuteStart");
            startSegment = minute >= 30 ? hour +1 :hour ;
            startSegment *= 2;

            hour=timeJson.getInt("HourEnd");
            minute=timeJson.getInt("MinuteEnd");
            endSegment = minute >= 30 ? hour +1 :hour ;
            endSegment *= 2;

            // For 22:00 to 02:10, start 44 and end 4 give one line from 0 to 4 and one from 44 to
            // 48.
            if(endSegment<startSegment){
                // event spans midnight: draw both ends of the day
                canvas.drawLine(segmentWidth, calculateSegment(0), segmentWidth, calculateSegment(endSegment), linePaint);
                canvas.drawLine(segmentWidth, calculateSegment(startSegment), segmentWidth, calculateSegment(48), linePaint);
            }else if(endSegment>startSegment){
                canvas.drawLine(segmentWidth, calculateSegment(startSegment), segmentWidth, calculateSegment(endSegment), linePaint);
            }


        } catch (JSONException e) {
        }





    }

    /**
     * Nothing in this class calls this after init, so circles stay filled from earlier draws until
     * a caller does.
     */
    public void restartFlags(){
        startLine = false;
        firstTimeCircle = false;
        secondTimeCircle = false;
        thirdTimeCircle = false;
        startLineY = 0;

    }
    /**
     * Turns a segment from 0 to 48 into a Y and flags the circle at 0, 24 or 48. Segment 24 adds
     * one radius to land on the middle circle's centre, and later segments add a full diameter to
     * pass it. With the numbers above, 0, 24 and 48 give 70, 500 and 930, the first and last
     * touching the outer circles' edges.
     */
    private float calculateSegment(int amount) {
        float startY = offSet;

        if (amount == 0) {
            firstTimeCircle = true;
        }

        if (amount == 24) {
            secondTimeCircle = true;
            startY += circleRadius * 2 / 2;

        }
        if (amount == 48) {
            thirdTimeCircle = true;

        }

        // segments after noon are pushed below the middle circle
        if (amount > 24) {
            startY = offSet + circleRadius * 2;
        }

        checkLength(amount);

        return startY + (amount * segmentHeight);
    }
    /**
     * Java evaluates drawLine's arguments left to right, so the first call of a pair stores the
     * start, and the second marks the noon circle when the line runs from before 24 to after it.
     */
    private void checkLength(int amount) {
        if(!startLine) {
            startLine = true;
            startLineY = amount;
        }else {
            startLine = false;

            if(startLineY < 24 && amount > 24)secondTimeCircle =true;
        }
    }
}
