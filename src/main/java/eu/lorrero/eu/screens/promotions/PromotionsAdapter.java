package eu.lorrero.eu.screens.promotions;

import android.content.Context;

import eu.lorrero.eu.screens.tutorial.TutorialAdapter;

/**
 * Pages of the promotion images, in the order the server listed them: the tutorial's pager adapter.
 */
class PromotionsAdapter extends TutorialAdapter {

    PromotionsAdapter(Context context) {
        super(context);
    }
}
