/*
 * Joins the usable parts of an Address into one space-separated line: feature name, each address
 * line, locality, admin area, then country. Blank parts and the text "null" are skipped and the
 * trailing space is trimmed. For example, "10", "Main St" and "Springfield" give "10 Main St
 * Springfield".
 */
package com.cyvotia.app388023.util;

import android.location.Address;

public final class AddressFormatter {
  public static final String formatAddress(final Address address) {
    final StringBuilder addressOutput = new StringBuilder();

    if (!StringUtils.isBlankOrNullString(address.getFeatureName())) {
      addressOutput.append(address.getFeatureName());
      addressOutput.append(" ");
    }

    // The max index is inclusive and is -1 when there are no lines, so the loop then does nothing.
    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
      if (!StringUtils.isBlankOrNullString(address.getAddressLine(i))) {
        addressOutput.append(address.getAddressLine(i)).append(" ");
      }
    }

    if (!StringUtils.isBlankOrNullString(address.getLocality())) {
      addressOutput.append(address.getLocality()).append(" ");
    }
    if (!StringUtils.isBlankOrNullString(address.getAdminArea())) {
      addressOutput.append(address.getAdminArea()).append(" ");
    }
    if (!StringUtils.isBlankOrNullString(address.getCountryName())) {
      addressOutput.append(address.getCountryName()).append(" ");
    }

    return addressOutput.toString().trim();
  }
}
