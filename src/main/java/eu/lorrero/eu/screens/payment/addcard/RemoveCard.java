package eu.lorrero.eu.screens.payment.addcard;

import eu.lorrero.eu.models.Cards;

/**
 * Event: the user asks to remove this card.
 */
public class RemoveCard {

    private Cards card;

    public RemoveCard(Cards card) {
        this.card = card;
    }

    public Cards getCard() {
        return card;
    }
}
