/*
 * Names the kinds of source a scan request can come from, plus NONE.
 */
package cn.tortator.android.scanner;

enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
