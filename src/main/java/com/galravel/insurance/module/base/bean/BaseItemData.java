package com.galravel.insurance.module.base.bean;

import java.io.Serializable;

/**
 * Common base of the list item beans, so they can be passed whole in intents and bundles.
 */
public class BaseItemData implements Serializable {
}
