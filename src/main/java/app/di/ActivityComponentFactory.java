/*
 * Creates an ActivityComponent from the ActivityModule given for one activity.
 */
package app.di;

import app.di.modules.ActivityModule;

public interface ActivityComponentFactory {
  ActivityComponent createActivityComponent(ActivityModule activityModule);
}
