/*
 * Reuses the multi-event content provider unchanged under this package.
 */
package de.meldavo.demoapp1.provider;

import com.meldavo.provider.MultiEventContentProvider;

public class ContentProvider extends MultiEventContentProvider {

}
