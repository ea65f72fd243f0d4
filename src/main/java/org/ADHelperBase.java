package org;

/**
 * What every ad bridge answers to Unity.
 */
public abstract class ADHelperBase
{
    public abstract boolean HasVedio();
}
