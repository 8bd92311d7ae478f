/*
 * Holds one shared PropertyKey named TestTagsAsResourceId with the default merge policy.
 */
package app.util;

public abstract class TestTagKeys {
    public static final PropertyKey testTag = new PropertyKey("TestTagsAsResourceId", MergePolicies.DEFAULT_POLICY);
}
