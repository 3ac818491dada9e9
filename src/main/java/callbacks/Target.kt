/*
 * Marks an ImageTarget as able to receive results from a Dispatcher.
 */
package callbacks

import imageload.ImageTarget

interface Target : ImageTarget
