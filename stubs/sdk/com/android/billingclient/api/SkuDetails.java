// Stand-in for the Play Billing library's SkuDetails (no registry here serves it): a type only.
package com.android.billingclient.api;

/**
 * Empty here; the library's SkuDetails parses product JSON.
 */
public class SkuDetails {
}
