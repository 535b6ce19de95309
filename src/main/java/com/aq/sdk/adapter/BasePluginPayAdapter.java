package com.aq.sdk.adapter;

import com.aq.sdk.itfaces.IPluginPay;

/**
 * Base of the pay plugins that AppPay makes from the plugin list.
 */
public abstract class BasePluginPayAdapter implements IPluginPay {
}
