/*
 * Builds the whole calendar once, in the Context constructor. For each of YEAR_COUNT years from
 * START_YEAR, it builds twelve month grids. Each grid holds 42 dates starting on the Monday on or
 * before the 1st, and today's date is flagged. The same pass groups each month's weeks into
 * WeeksYearStruct lists, one list per year, and these are read through getWeekArrayList.
 * weekArrayList and weeksYearStructArrayList are fields that initWholeCalendar resets for each
 * year and getOneYearCalendar appends to, so the two must run in that order. getInstance returns
 * the shared controller.
 */
package com.dorrinia.rememberton_template.helpers;

import android.content.Context;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.model.MonthStruct;
import com.dorrinia.rememberton_template.model.MyDate;
import com.dorrinia.rememberton_template.model.WeekStruct;
import com.dorrinia.rememberton_template.model.WeeksYearStruct;
import com.dorrinia.rememberton_template.model.YearStruct;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarController {

    private static CalendarController instance;
    private Calendar myCalendar;
    String[] monthsNames;
    private ArrayList<MyDate> datesArray;
    private ArrayList<YearStruct> listYears;
    private ArrayList<ArrayList<WeeksYearStruct>> weekYearBigList;
    private ArrayList<WeekStruct> weekArrayList;
    private ArrayList<WeeksYearStruct> weeksYearStructArrayList;
    Context mContext;

    /**
     * The private constructor leaves every field null. Only the Context constructor builds the
     * calendar, and it becomes the instance if none exists yet or the one there is empty.
     */
    public static CalendarController getInstance(){
        if(instance == null){
            instance = new CalendarController();
        }
        return instance;
    }

    private CalendarController(){

    }

    public CalendarController(Context ctx)
    {
        // A new controller replaces the shared instance only if there is none yet or the existing
        // one was made by the empty private constructor. A fully built instance is kept, although
        // this object still builds its own data.
        if(instance == null || instance.listYears == null){
            instance = this;
        }
        // Holds the current moment. It is the base for every clone and the reference for the today
        // flag.
        myCalendar = Calendar.getInstance();
        mContext = ctx;
        // The array is indexed by Calendar.MONTH, which runs from 0 to 11, so it needs at least 12
        // entries.
        monthsNames = ctx.getResources().getStringArray(R.array.month_names);

        initWholeCalendar();
    }

    /**
     * 100年分のカレンダーを2000年から作成
     */
    private void initWholeCalendar() {
        listYears = new ArrayList<>();
        weekYearBigList = new ArrayList<>();
        // With START_YEAR 2000 and YEAR_COUNT 100, i runs from 0 for 2000 up to 99 for 2099.
        for(int i=0; i<Constants.YEAR_COUNT; i++) {
            YearStruct yearStruct = new YearStruct();
            // Fresh lists are needed for each year, because getOneYearCalendar appends to these
            // fields.
            weekArrayList = new ArrayList<>();
            weeksYearStructArrayList = new ArrayList<>();
            yearStruct.setYearArray(getOneYearCalendar(i+Constants.START_YEAR));
            yearStruct.setYear(i+Constants.START_YEAR);
            listYears.add(yearStruct);
        }
    }

    /**
     * Builds the 42-day grids of every month of the given year and collects its weeks.
     */
    private ArrayList<MonthStruct> getOneYearCalendar(int year) {
        ArrayList<MonthStruct> yearMonths = new ArrayList<>();
        // The clone leaves myCalendar on today's date.
        Calendar tmpCal = (Calendar) myCalendar.clone();

        tmpCal.set(Calendar.YEAR, year);
        int itemNum = 0;
        // One week object is carried across months. This works because 42 days is exactly 6 weeks,
        // so itemNum is back at 0 when each month ends.
        WeekStruct weekStruct = new WeekStruct();
        for(int i=0; i<Constants.MONTH_COUNT; i++) {
            MonthStruct monthStruct = new MonthStruct();
            datesArray = new ArrayList<>();
            tmpCal.set(Calendar.MONTH, i);
            tmpCal.set(Calendar.DAY_OF_MONTH, 1);
            tmpCal = setStartWeek(tmpCal);
            boolean isMonthName = false;
            boolean firstWeek = true;
            // 42 days always cover the month. The start is at most 6 days before the 1st, and 6
            // plus 31 is 37.
            for(int j=0; j< Constants.DAYS_COUNT; j++){
                int day = tmpCal.get(Calendar.DAY_OF_MONTH);
                int month = tmpCal.get(Calendar.MONTH);
                int curYear = tmpCal.get(Calendar.YEAR);
                MyDate date = new MyDate(day, month, curYear);

                if(myCalendar.get(Calendar.YEAR) == curYear &&
                        myCalendar.get(Calendar.MONTH) == month &&
                        myCalendar.get(Calendar.DAY_OF_MONTH) == day) {
                    date.setTodayDate(true);
                }


                // The grid starts on or before the 1st, so the first day equal to 1 is this
                // month's own 1st. The flag keeps the next month's 1st, further down the grid,
                // from replacing the name.
                if(!isMonthName) {
                    if(day == 1) {
                        monthStruct.setMonthName(String.valueOf(monthsNames[tmpCal.get(Calendar.MONTH)]));
                        isMonthName = true;
                    }
                }

                datesArray.add(date);
                // itemNum gives the slot from 0 to 6, Monday to Sunday.
                weekStruct.setArrayWeekItem(date, itemNum);
                itemNum++;
                if(itemNum == Constants.NUM_DAYS_PER_WEEK) {
                    itemNum = 0;
                    // A week already added from the previous month's grid is skipped
                    boolean isDuplicate = false;
                    // Grids of consecutive months overlap. The next grid starts 28 or 35 days
                    // after this one, since month lengths of 28 to 31 days plus Monday offsets of
                    // 0 to 6 days give a multiple of 7. The overlap is therefore 14 or 7 days,
                    // which is why only the last two stored weeks are checked. The lists start
                    // empty each year, so January's weeks are never skipped.
                    if(this.weekArrayList.size() >0) {
                        MyDate lastDate = new MyDate();
                        MyDate prLastDate = new MyDate();
                        // Slot 6 is the Sunday, which is compared with the day just added, the
                        // seventh of the week.
                        lastDate = this.weekArrayList.get(this.weekArrayList.size() - 1).getArrayWeekItem(6);
                        if(lastDate.getDay() == date.getDay() && lastDate.getMonth() == date.getMonth() && lastDate.getYear() == date.getYear())
                            isDuplicate = true;
                        if(!isDuplicate && this.weekArrayList.size() >1) {
                            prLastDate = this.weekArrayList.get(this.weekArrayList.size() - 2).getArrayWeekItem(6);
                            if (prLastDate.getDay() == date.getDay() && prLastDate.getMonth() == date.getMonth() && prLastDate.getYear() == date.getYear())
                                isDuplicate = true;
                        }
                    }
                    if(!isDuplicate) {
                        if(firstWeek) {
                            // A new list starts at each month's first kept week, so the previous
                            // month's WeeksYearStruct keeps its own weeks.
                            this.weekArrayList = new ArrayList<>();
                            firstWeek = false;
                        }
                        this.weekArrayList.add(weekStruct);
                    }
                    // A new object is needed because the lists hold references to the finished
                    // week.
                    weekStruct = new WeekStruct();
                }

                tmpCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            WeeksYearStruct weeksYearStruct = new WeeksYearStruct();
            weeksYearStruct.setWeekArrayList(this.weekArrayList);
            weeksYearStructArrayList.add(weeksYearStruct);
            monthStruct.setDates(datesArray);
            yearMonths.add(monthStruct);
        }
        // There is one entry per year, and index 0 is START_YEAR.
        weekYearBigList.add(weeksYearStructArrayList);
        return yearMonths;
    }

    /**
     * Moves the calendar back to the Monday of its week.
     */
    private Calendar setStartWeek(Calendar tmpCal) {
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. A Sunday steps back 1 + 7 - 2 = 6 days,
        // and a Wednesday (4) steps back 4 - 2 = 2 days.
        int numOfDays = tmpCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ?
                (tmpCal.get(Calendar.DAY_OF_WEEK) + Constants.NUM_DAYS_PER_WEEK - Calendar.MONDAY) :
                (tmpCal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY);
        tmpCal.add(Calendar.DATE, -numOfDays);
        return tmpCal;
    }

    public ArrayList<YearStruct> getListYears() {
        return listYears;
    }

    /**
     * The index is the year minus START_YEAR, from 0 to YEAR_COUNT - 1.
     */
    public ArrayList<WeeksYearStruct> getWeekArrayList(int index) {
        return weekYearBigList.get(index);
    }
}
