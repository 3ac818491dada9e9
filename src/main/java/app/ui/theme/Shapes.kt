/*
 * Shape values for the theme: Material's small shapes and the app's text fields both get 8 dp
 * corners.
 */
package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Button corners.
 */
val Shapes = Shapes(small = RoundedCornerShape(8.dp))

data class AppShapes(val textField: Shape = RoundedCornerShape(8.dp))

val appShapes = AppShapes()
