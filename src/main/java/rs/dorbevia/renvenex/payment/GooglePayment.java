/*
 * Sells token packages through the IabHelper billing wrapper. register starts setup, then queries
 * the inventory for the five token SKUs. The inventory feeds both the buy dialog, which shows a
 * price for each package, and the reporting of owned purchases to the server as AndroidPayment
 * messages. The calls must come in this order: constructor, then register, then
 * requestTokenPurchase or refresh, and activity results must be passed to onActivityResult so the
 * helper can finish a purchase flow. unregister disposes the helper and sets mHelper to null, and
 * every listener checks for that before it acts.
 */
package rs.dorbevia.renvenex.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.gui.dialog.DialogBuyTokens;
import rs.dorbevia.renvenex.util.billing.IabHelper;
import rs.dorbevia.renvenex.util.billing.IabResult;
import rs.dorbevia.renvenex.util.billing.Inventory;
import rs.dorbevia.renvenex.util.billing.Purchase;
import rs.renvenex.player.message.AndroidPayment;
import rs.renvenex.player.message.NotifRequest;

/**
 * Buys token packages through Google Play billing. An owned purchase is reported to the server
 * first and consumed only after the server confirms it in purchaseRegistered, so an unconfirmed
 * purchase stays owned and is reported again on every inventory query.
 */
public class GooglePayment implements Payment{

    private String Tag = getClass().getSimpleName();   

    /**
     * Null after unregister; listeners still pending at that point test it and return without
     * acting.
     */
    private IabHelper mHelper;
    /**
     * Null until the first successful inventory query. Each later query replaces it, and the buy
     * dialog reads prices and details from it.
     */
    private Inventory inventory;
    private IabHelper.QueryInventoryFinishedListener gotInventoryListener;
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    private IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    private DialogBuyTokens buyDialog;
    private BaseActivity activity;
    /**
     * The order matters: index i in this list is slot i of the buy dialog.
     */
    private ArrayList<String> skuList = new ArrayList<String>();
    /**
     * Maps each SKU to the tokens it grants, for example "tokens_package_2" to 120.
     */
    private HashMap<String, Integer> packageAmountMap = new HashMap<String, Integer>();
    /**
     * Purchases already sent to the server but not yet confirmed; purchaseRegistered removes one
     * when its order id matches.
     */
    private ArrayList<Purchase> notConfirmedPurchases = new ArrayList<Purchase>();

    static final String SKU_TOKENS_PACKAGE_1 = "tokens_package_1";
    static final String SKU_TOKENS_PACKAGE_2 = "tokens_package_2";
    static final String SKU_TOKENS_PACKAGE_3 = "tokens_package_3";
    static final String SKU_TOKENS_PACKAGE_4 = "tokens_package_4";
    static final String SKU_TOKENS_PACKAGE_5 = "tokens_package_5";

    static final int PACKAGE_1_AMOUNT = 40;
    static final int PACKAGE_2_AMOUNT = 120;
    static final int PACKAGE_3_AMOUNT = 300;
    static final int PACKAGE_4_AMOUNT = 1000;
    static final int PACKAGE_5_AMOUNT = 2000;


    
    /**
     * Only builds the helper and listeners and fills the SKU tables; billing setup does not begin
     * until register is called.
     */
    public GooglePayment(BaseActivity activity){
       this.activity = activity;
       String base64EncodedPublicKey = activity.getApp().getPublicKey();       
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(activity, base64EncodedPublicKey);
        
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);
        
        gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                    Inventory inv) {
                Log.d(Tag, "Query inventory finished.");
                
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                
                // Is it a failure?
                if (result.isFailure()) {
                    complain("Failed to query inventory: " + result);
                    return;
                } 
                
                // Every SKU is checked on each query, so an owned, unconfirmed purchase is sent to
                // the server again on every refresh.
                inventory = inv;
                for(String sku: skuList)
                    checkIfOwnedAndEvaluate(sku);
                
                Log.d(Tag, "Query inventory size." + inventory.getAllSkus().size());
                
            }
       };
       
       // Grants nothing itself: the purchase reaches the server only through an inventory query,
       // and the wait screen stays up until purchaseRegistered removes it.
       purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
           public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
           {
               Log.d(Tag, "Purchase finished: " + result + ", purchase: " + purchase);
               
               // if we were disposed of in the meantime, quit.
               if (mHelper == null) return;
               
               // -1005: the user cancelled the purchase flow
               if (result.getResponse() == -1005) {
                   activity.getApp().getTracker().trackAction(activity, "purchase_canceled");
                   return;
               }
               if (result.isFailure()) {
                   complain("Error purchasing: " + result);
                   activity.getApp().getTracker().trackAction(activity, "purchase_failed");
                   return;
               }
               if (!verifyDeveloperPayload(purchase)) {
                   complain("Error purchasing. Authenticity verification failed.");
                   return;
               }
        
               // Only purchaseRegistered removes this wait screen, once the server confirms an
               // order id.
               setWaitScreen(true);
               activity.getApp().getTracker().trackAction(activity, "purchase_successful");
               
           }
       };       

       consumeFinishedListener =
               new IabHelper.OnConsumeFinishedListener() {

                 public void onConsumeFinished(Purchase purchase,
                         IabResult result) {
                     Log.d(Tag, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                     
                     // if we were disposed of in the meantime, quit.
                     if (mHelper == null) return;
                     
                     // A failure is only logged. The purchase has already left
                     // notConfirmedPurchases by then, so it is reported again only if a later
                     // query still lists it as owned.
                     if (result.isFailure()) {
                         // data verification failed or some other error
                         complain("Error while consuming: " + result);
                         return;
                     }                     
                 }
           };       
           
           // Must run in the constructor, because the inventory query and buildBuyCoinsDialog both
           // depend on skuList.
           setSkuList();

    
    }
    
    private void setSkuList(){
       skuList.add(SKU_TOKENS_PACKAGE_1);
       skuList.add(SKU_TOKENS_PACKAGE_2);
       skuList.add(SKU_TOKENS_PACKAGE_3);
       skuList.add(SKU_TOKENS_PACKAGE_4);
       skuList.add(SKU_TOKENS_PACKAGE_5);
      
       packageAmountMap.put(SKU_TOKENS_PACKAGE_1, PACKAGE_1_AMOUNT);
       packageAmountMap.put(SKU_TOKENS_PACKAGE_2, PACKAGE_2_AMOUNT);
       packageAmountMap.put(SKU_TOKENS_PACKAGE_3, PACKAGE_3_AMOUNT);
       packageAmountMap.put(SKU_TOKENS_PACKAGE_4, PACKAGE_4_AMOUNT);
       packageAmountMap.put(SKU_TOKENS_PACKAGE_5, PACKAGE_5_AMOUNT);
    }
    
    public void register(BaseActivity activity) {
        Log.d(Tag, "Starting setup.");     
        // Asynchronous; the inventory is queried only once setup succeeds, and until then
        // requestTokenPurchase does nothing.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) 
           {
               Log.d(Tag, "Setup finished.");

               if (!result.isSuccess()) 
               {
                   // Oh noes, there was a problem.
                   complain("Problem setting up in-app billing: " + result);
                   return;
               }
               
               // Have we been disposed of in the meantime? If so, quit.
               if (mHelper == null) return;
               
               // IAB is fully set up. Now, let's get an inventory of stuff we own.
               Log.d(Tag, "Setup successful. Querying inventory.");
               // The true argument asks the helper to include SKU details, which supply the dialog
               // prices and the currency and amount reported in evaluatePurchase.
               mHelper.queryInventoryAsync(true, skuList, gotInventoryListener);
           }
       });
        
    }

    public void requestTokenPurchase() {
        // Does nothing until setup and the first inventory query have succeeded, or after
        // unregister.
        if(mHelper == null || inventory ==null ) return;
           activity.getApp().getTracker().trackAction(activity, "purchase_buy_dialog_opened");
           // The dialog is kept in buyDialog so onActivityResult can close it after the purchase
           // flow returns.
           activity.showDialog(buyDialog = this.buildBuyCoinsDialog());
    }
    
    /**
     * Returns null in the same cases where requestTokenPurchase does nothing.
     */
    public DialogBuyTokens requestBuyTokensDialog() {
        if(mHelper == null || inventory ==null) return null;
        return this.buildBuyCoinsDialog();          
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(Tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return false;

        // The helper reports whether the result belonged to its purchase flow; only then is the
        // buy dialog closed and true returned.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            this.closeBuyDialog();;
            return true;
        }
        return false;
    }

    
    public void refresh(){
        // A query is started only when setup has finished; an earlier refresh does nothing.
        if(mHelper.isSetupDone() ){
           try{		    
		        mHelper.queryInventoryAsync(true, skuList, gotInventoryListener);
           }catch(IllegalStateException e) {	           
               // On IllegalStateException no query runs this time; the event is tracked and
               // flagEndAsync is called on the helper.
               activity.getApp().getTracker().trackAction(activity, "purchase_illegal_state_exception");
               mHelper.flagEndAsync();
           }
        }
    }
    
    public void unregister() {
        
        Log.d(Tag, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            // Cleared so the null checks in the listeners and other methods stop further billing
            // calls.
            mHelper = null;
        }
    }
    
    
    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase dialog
    
    private DialogBuyTokens buildBuyCoinsDialog() {
        buyDialog = (DialogBuyTokens) activity.getApp().getDialogBuilder().buildBuyTokensDialog(activity);
        // Assumes skuList holds exactly the five SKUs from setSkuList, and uses i both as the list
        // index and as the dialog slot.
        for (int i = 0; i < 5; i++){
            final String sku = skuList.get(i);
            // A SKU with no details in the inventory leaves its slot unset, since no price is
            // known for it.
            if(inventory.hasDetails(sku)){
                // Slot i shows the token count as text, for example "300" for package 3, together
                // with the price string from the SKU details.
                buyDialog.setPackage(i, ""+String.valueOf(packageAmountMap.get(sku)),inventory.getSkuDetails(sku).getPrice(), 
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Disabling the tapped view stops a second tap from starting another
                            // purchase flow.
                            v.setEnabled(false);
                            // The session user's id is sent as the developer payload, and
                            // verifyDeveloperPayload later requires it to be non-null.
                            mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, purchaseFinishedListener, ""+activity.getApp().getSessionUser().getId());  
                            activity.getApp().getTracker().trackAction(activity, "purchase_google_widget_opened");
                    }
                });             
            }
        }
        return this.buyDialog;
    }
    
    
    private void complain(String message) {
        activity.getApp().getLogger().warning(message);
        Log.e(Tag, "**** RenveNex Error: " + message);
        
    }

    protected void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(Tag, "Showing alert dialog: " + message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    
    /** Verifies the developer payload of a purchase. */
    private boolean verifyDeveloperPayload(Purchase p) {
        // A purchase passes when it and its developer payload are both non-null; the payload's
        // value is not compared with anything.
        if(p!=null && p.getDeveloperPayload()!=null)
        	return true;
        return false;
    }
    
	/**
	 * Called when the server confirms a purchase, with messageId holding that purchase's order id.
	 */
	public void purchaseRegistered(String messageId, int tokens){
        Log.d(Tag, "PurchesRegistrated pass 0: " + messageId);
        for(int i = 0; i < notConfirmedPurchases.size(); i++){
           Purchase p = notConfirmedPurchases.get(i); 
           Log.d(Tag, "PurchesRegistrated pass 1: " + p.getOrderId());
           // Only a purchase whose order id matches and whose payload passes is consumed.
           // Consumption runs asynchronously, and the loop stops at the first match.
           if(p.getOrderId().equals(messageId) && verifyDeveloperPayload(p)){
              // The server registered this purchase, so it can be consumed now
              mHelper.consumeAsync(p, consumeFinishedListener);
              
              activity.getApp().getTracker().trackAction(activity, "purchase_consumed");    	          
              // Removed before consumption finishes, so a repeated confirmation for the same order
              // id finds nothing to consume.
              notConfirmedPurchases.remove(p);
              Log.d(Tag, "PurchesRegistrated " + p.toString());
              // After a purchase is consumed, a NotifRequest is sent to the server.
              activity.getApp().getPlayerController().sendMessage(new NotifRequest());
              break;                  
           }
        }
        // The wait screen is removed even when no pending purchase matched messageId.
        setWaitScreen(false);
    }  
	
	
	   private void checkIfOwnedAndEvaluate(String sku){
	        if(inventory!=null){
	            Purchase p = inventory.getPurchase(sku);
	            // Owned purchases without a developer payload are neither reported nor consumed.
	            if(p!=null &&  verifyDeveloperPayload(p)) {
	                Log.d(Tag, "Owned purchase: " + p.getOrderId());
	                evaluatePurchase(p);
	            }
	       }
	   }
	   
	    private void evaluatePurchase(Purchase p){
	        Log.d(Tag, "Start purchase evaluating: " + p.getSku());
	        AndroidPayment resource = new AndroidPayment(); 
	        // A SKU missing from packageAmountMap is not reported to the server.
	        if(packageAmountMap.get(p.getSku()) !=null) 
	        {             
	            resource.tokens = packageAmountMap.get(p.getSku());
	            resource.providerId = AndroidPayment.AndroidPayment;
	            resource.transactionId = ""+p.getOrderId();
	            resource.currency = inventory.getSkuDetails(p.getSku()).getPriceCurrencyCode();
	            // The price arrives in micros and is turned into a currency amount, for example
	            // 1990000 micros becomes 1.99.
	            resource.amount = ((float)inventory.getSkuDetails(p.getSku()).getPriceAmountMicros())/1000000f;
	            // Adds p only when the list holds no equal purchase, but the server message below
	            // is sent on every evaluation.
	            if(!notConfirmedPurchases.contains(p))
	                notConfirmedPurchases.add(p);	               
	            activity.getApp().getPlayerController().sendMessage(resource);
	            Log.d(Tag, "Purchase evaluated: " + p.getSku());	          
	        }         
	    }
	   
	   
       // Enables or disables the "please wait" screen.
       private void setWaitScreen(boolean set) {
           if(set)
               activity.setWaitScreen();
           else
               activity.removeWaitScreen();
       }
       
       /**
        * Safe to call before any dialog has been built, because of the null check.
        */
       private void closeBuyDialog(){
           if(buyDialog!=null)
               buyDialog.close();
       }
}
