/*
 * Posts a purchase order payload and returns the resulting API call.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.DataJson;

public interface PurchaseApi {
    ApiCall postPurchaseOrder(DataJson dataJson);
}
