/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.miveza.ccasst.event;

public class LinkPlanDialogEvent {
}
