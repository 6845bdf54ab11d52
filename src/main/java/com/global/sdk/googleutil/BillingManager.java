package com.global.sdk.googleutil;

/**
 * The purchase flow of the SDK; RegistrationConfig only holds a reference of this type.
 */
public class BillingManager {
}
