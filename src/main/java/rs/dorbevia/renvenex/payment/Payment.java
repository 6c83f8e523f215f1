package rs.dorbevia.renvenex.payment;

import android.content.Intent;

import rs.dorbevia.renvenex.BaseActivity;

/**
 * Billing operations an activity drives through its lifecycle; purchaseRegistered receives the
 * server's purchase confirmation.
 */
public interface Payment {

    public void register(BaseActivity activity);    
    public void requestTokenPurchase();
    public void purchaseRegistered(String messageId, int tokens);
    public void refresh();
    public void unregister();
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
    
}
