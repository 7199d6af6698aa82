// Stand-in for the AppLovin MAX SDK's AppLovinSdkConfiguration, handed to SdkInitializationListener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
