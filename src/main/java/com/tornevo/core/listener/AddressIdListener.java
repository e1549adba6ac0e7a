/*
 * Hands its implementer an address id as a single String.
 */
package com.tornevo.core.listener;

public interface AddressIdListener {
    void onAddressIdReceived(String addressId);
}
