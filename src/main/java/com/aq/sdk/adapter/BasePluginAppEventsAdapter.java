/*
 * Abstract base for IPluginAppEvents plugins that adds no members of its own.
 */
package com.aq.sdk.adapter;

import com.aq.sdk.itfaces.IPluginAppEvents;

public abstract class BasePluginAppEventsAdapter implements IPluginAppEvents {

}
