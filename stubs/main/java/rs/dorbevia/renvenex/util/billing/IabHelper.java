// Stand-in for the Play in-app billing helper (IabHelper): there is no Play Store here, and it
// answers UNPAID. Setup succeeds; an inventory query lists the asked SKUs with the prices of
// billing-skus.properties (a resource of the stubs) and the purchases in `owned` (none, unless a
// test adds some); a purchase flow ends in a failure result (response 6, error); consuming
// succeeds and takes the purchase out of `owned`. Listeners are called on the main thread.
package rs.dorbevia.renvenex.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Purchases the store reports as owned. Only tests (src/test, this package) add to it; main
     * code and stubs never do.
     */
    static final List<Purchase> owned = new ArrayList<>();

    private static final String TAG = "IabHelper";

    private boolean debugLog;
    private boolean setupDone;
    private boolean disposed;
    private String asyncOperation;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        post(() -> {
            setupDone = true;
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        });
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        flagStartAsync("refresh inventory");
        post(() -> {
            flagEndAsync();
            Inventory inventory = new Inventory();
            try {
                Properties prices = readPrices();
                for (String sku : querySkuDetails && moreSkus != null ? moreSkus : new ArrayList<String>()) {
                    String price = prices.getProperty(sku);
                    if (price != null) {
                        String[] microsAndCurrency = price.trim().split("\\s+");
                        inventory.addSkuDetails(sku, new SkuDetails(Long.parseLong(microsAndCurrency[0]), microsAndCurrency[1]));
                    }
                }
            } catch (IOException e) {
                listener.onQueryInventoryFinished(new IabResult(6, "Error refreshing inventory: " + e), null);
                return;
            }
            for (Purchase purchase : owned) {
                inventory.addPurchase(purchase);
            }
            logDebug("Inventory: " + inventory.getAllSkus() + ", owned: " + owned);
            listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        logDebug("Purchase of " + sku + " asked; there is no store to buy it from.");
        post(() -> {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(6, "Unable to buy item"), null);
        });
    }

    /** No purchase activity is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        post(() -> {
            flagEndAsync();
            owned.remove(purchase);
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        });
    }

    public void flagEndAsync() {
        asyncOperation = null;
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    private void flagStartAsync(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    /** Runs the step on the main thread, unless the helper has been disposed of by then. */
    private void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!disposed) {
                step.run();
            }
        });
    }

    private static Properties readPrices() throws IOException {
        try (InputStream in = IabHelper.class.getClassLoader().getResourceAsStream("billing-skus.properties")) {
            if (in == null) {
                throw new FileNotFoundException("billing-skus.properties");
            }
            Properties prices = new Properties();
            prices.load(in);
            return prices;
        }
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
