package com.aq.sdk.adapter;

import com.aq.sdk.itfaces.IPluginService;

/**
 * Base of the customer service plugins that AppService makes from the plugin list.
 */
public abstract class BasePluginServiceAdapter implements IPluginService {
}
