/*
 * Payment that does nothing: every call is a no-op, and onActivityResult returns false, so it
 * never claims an activity result.
 */
package rs.dorbevia.renvenex.payment;

import android.content.Intent;

import rs.dorbevia.renvenex.BaseActivity;

public class DummyPayment implements Payment {

    public DummyPayment() {
    }

    @Override
    public void register(BaseActivity activity) {

    }

    @Override
    public void requestTokenPurchase() {

    }

    @Override
    public void purchaseRegistered(String messageId, int tokens) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void unregister() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
