/*
 * Holds one image-map area's HREF and ALT, either possibly null, for textOnlyPreview to list.
 */
package org.gardelia.Bobby;

class textOnlyPreviewCIMAP {
  String href;
  String alt;
public textOnlyPreviewCIMAP(String href, String alt) {
  this.href= href;
  this.alt= alt;
}
}
