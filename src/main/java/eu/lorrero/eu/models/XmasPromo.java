package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The advent promo: promo 1 = on, the current day (20..26) and the texts of the days in order.
 */
public class XmasPromo {

    private int promo;
    @SerializedName("current_day")
    private int currentDay;
    @SerializedName("day_list")
    private List<Day> dayList;

    public int getPromo() {
        return promo;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public static class Day {
        private int day;
        private String content;

        public String getContent() {
            return content;
        }
    }
}
