// Stand-in for an AppLovin SDK internal (an ad's cached resource): only the type is named.
package com.applovin.impl;

public class ql {
}
