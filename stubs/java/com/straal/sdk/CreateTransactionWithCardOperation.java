// Stand-in for the Straal card SDK's CreateTransactionWithCardOperation (billing service stand-in, see Straal).
package com.straal.sdk;

import com.straal.sdk.card.CreditCard;
import com.straal.sdk.data.RedirectUrls;
import com.straal.sdk.data.Transaction;

public final class CreateTransactionWithCardOperation {
    public final Transaction transaction;
    public final CreditCard card;
    public final RedirectUrls redirectUrls;

    public CreateTransactionWithCardOperation(Transaction transaction, CreditCard card, RedirectUrls redirectUrls) {
        this.transaction = transaction;
        this.card = card;
        this.redirectUrls = redirectUrls;
    }
}
