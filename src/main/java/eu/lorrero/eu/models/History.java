/*
 * Holds one entry of a history list as four grouped parts (date, amounts, penalty and rent) plus a
 * separate boolean flag. Gson annotations map the JSON keys "date", "amount", "penalty" and "rent"
 * onto the four part fields, and "penalty_msg" onto the penalty message. The part types are
 * non-static inner classes, so constructing any part in Java code needs an enclosing History
 * instance. Every value except the rent id and the two booleans is kept as text, so nothing here
 * parses, sums or formats amounts, dates or distances.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

public class History {

    /**
     * The JSON key differs from the field name, so renaming the field leaves parsing unchanged,
     * while changing the annotation value changes which key is read.
     */
    @SerializedName("date")
    private DateInfo dateInfo;
    @SerializedName("amount")
    private AmountInfo amountInfo;
    @SerializedName("penalty")
    private PenaltyInfo penaltyInfo;
    @SerializedName("rent")
    private RentInfo rentInfo;

    /**
     * It has no annotation, so under Gson's default naming it reads and writes a JSON key named
     * "expanded". The constructor sets it to false, which is also the field default when an
     * instance is created without running the constructor.
     */
    private boolean expanded;

    /**
     * Stores the four parts as given with no null checks, so any getter returns null if a caller
     * passed null.
     */
    public History(DateInfo dateInfo, AmountInfo amountInfo, PenaltyInfo penaltyInfo, RentInfo rentInfo) {
        this.dateInfo = dateInfo;
        this.amountInfo = amountInfo;
        this.penaltyInfo = penaltyInfo;
        this.rentInfo = rentInfo;
        expanded = false;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    public AmountInfo getAmountInfo() {
        return amountInfo;
    }

    public void setAmountInfo(AmountInfo amountInfo) {
        this.amountInfo = amountInfo;
    }

    public PenaltyInfo getPenaltyInfo() {
        return penaltyInfo;
    }

    public void setPenaltyInfo(PenaltyInfo penaltyInfo) {
        this.penaltyInfo = penaltyInfo;
    }

    public RentInfo getRentInfo() {
        return rentInfo;
    }

    public void setRentInfo(RentInfo rentInfo) {
        this.rentInfo = rentInfo;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Pairs a text message with a flag. The message comes from the JSON key "penalty_msg", while
     * the flag keeps its field name "penalty", the same name as the outer History key that holds
     * this whole object.
     */
    public class PenaltyInfo {
        @SerializedName("penalty_msg")
        private String penaltyMessage;
        private boolean penalty;

        public PenaltyInfo(String penaltyMessage, boolean penalty) {
            this.penaltyMessage = penaltyMessage;
            this.penalty = penalty;
        }

        public String getPenaltyMessage() {
            return penaltyMessage;
        }

        public void setPenaltyMessage(String penaltyMessage) {
            this.penaltyMessage = penaltyMessage;
        }

        public boolean isPenalty() {
            return penalty;
        }

        public void setPenalty(boolean penalty) {
            this.penalty = penalty;
        }
    }

    /**
     * Holds three durations (pause, reservation, driving) and six amounts as String. Nothing here
     * checks that the separate amounts add up to fullAmount, and each value keeps whatever format
     * it arrived in.
     */
    public class AmountInfo {
        private String pauseTime;
        private String startAmount;
        private String reservationTime;
        private String finishAmount;
        private String drivingTime;
        private String reservationAmount;
        private String drivingAmount;
        private String pauseAmount;
        private String fullAmount;

        /**
         * The parameter order does not follow the field grouping, so positional calls must match
         * this signature exactly: pause time, start amount, reservation time, finish amount,
         * driving time, then the reservation, driving, pause and full amounts.
         */
        public AmountInfo(String pauseTime, String startAmount, String reservationTime, String finishAmount, String drivingTime, String reservationAmount, String drivingAmount, String pauseAmount, String fullAmount) {
            this.pauseTime = pauseTime;
            this.startAmount = startAmount;
            this.reservationTime = reservationTime;
            this.finishAmount = finishAmount;
            this.drivingTime = drivingTime;
            this.reservationAmount = reservationAmount;
            this.drivingAmount = drivingAmount;
            this.pauseAmount = pauseAmount;
            this.fullAmount = fullAmount;
        }

        public String getPauseTime() {
            return pauseTime;
        }

        public void setPauseTime(String pauseTime) {
            this.pauseTime = pauseTime;
        }

        public String getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(String startAmount) {
            this.startAmount = startAmount;
        }

        public String getReservationTime() {
            return reservationTime;
        }

        public void setReservationTime(String reservationTime) {
            this.reservationTime = reservationTime;
        }

        public String getFinishAmount() {
            return finishAmount;
        }

        public void setFinishAmount(String finishAmount) {
            this.finishAmount = finishAmount;
        }

        public String getDrivingTime() {
            return drivingTime;
        }

        public void setDrivingTime(String drivingTime) {
            this.drivingTime = drivingTime;
        }

        public String getReservationAmount() {
            return reservationAmount;
        }

        public void setReservationAmount(String reservationAmount) {
            this.reservationAmount = reservationAmount;
        }

        public String getDrivingAmount() {
            return drivingAmount;
        }

        public void setDrivingAmount(String drivingAmount) {
            this.drivingAmount = drivingAmount;
        }

        public String getPauseAmount() {
            return pauseAmount;
        }

        public void setPauseAmount(String pauseAmount) {
            this.pauseAmount = pauseAmount;
        }

        public String getFullAmount() {
            return fullAmount;
        }

        public void setFullAmount(String fullAmount) {
            this.fullAmount = fullAmount;
        }
    }

    /**
     * Keeps date, weekday and time as three separate strings. Nothing derives the weekday from the
     * date, so the three agree only if the source supplies them consistently.
     */
    public class DateInfo {
        private String date;
        private String dayOfWeek;
        private String time;

        public DateInfo(String date, String dayOfWeek, String time) {
            this.date = date;
            this.dayOfWeek = dayOfWeek;
            this.time = time;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(String dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Links the entry to a scooter by its QR text and to a rent by an integer id; distance is
     * stored as text, like the other measured values.
     */
    public class RentInfo {
        private String scooterQr;
        /**
         * This is an int, so when read through Gson a JSON value with a fraction or outside int
         * range fails conversion rather than being truncated.
         */
        private int rentId;
        private String distance;

        public RentInfo(String scooterQr, int rentId, String distance) {
            this.scooterQr = scooterQr;
            this.rentId = rentId;
            this.distance = distance;
        }

        public String getScooterQr() {
            return scooterQr;
        }

        public void setScooterQr(String scooterQr) {
            this.scooterQr = scooterQr;
        }

        public int getRentId() {
            return rentId;
        }

        public void setRentId(int rentId) {
            this.rentId = rentId;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
