// Stand-in for Amazon's Mobile Ads SDK (an ad service).
package com.amazon.device.ads;

public class AdProperties {
}
