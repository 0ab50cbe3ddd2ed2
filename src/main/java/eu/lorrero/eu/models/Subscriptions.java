/*
 * Groups two lists of LongTermRentSubscription, one held as "active" and one as "subscription".
 */
package eu.lorrero.eu.models;

import java.util.List;

public class Subscriptions {

    private List<LongTermRentSubscription> active;
    private List<LongTermRentSubscription> subscription;

    /**
     * Stores both lists by reference, so later changes made through the caller's list or a
     * getter's result show up in this object.
     */
    public Subscriptions(List<LongTermRentSubscription> active, List<LongTermRentSubscription> subscription) {
        this.active = active;
        this.subscription = subscription;
    }

    public List<LongTermRentSubscription> getActive() {
        return active;
    }

    public void setActive(List<LongTermRentSubscription> active) {
        this.active = active;
    }

    public List<LongTermRentSubscription> getSubscription() {
        return subscription;
    }

    public void setSubscription(List<LongTermRentSubscription> subscription) {
        this.subscription = subscription;
    }
}
