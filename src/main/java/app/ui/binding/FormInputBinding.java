/*
 * Exposes a form view hierarchy as typed final fields: a submit button, an input field and its
 * TextInputLayout, a hint text view, a divider and one nested header binding. inflate builds the
 * hierarchy from a resource id and hands the new root to bind. bind looks up each required child
 * by id in a fixed order and either returns a fully populated instance or throws an exception
 * naming the first child it could not find. Nothing is looked up again after construction, so the
 * fields stay tied to that one hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import dk.dorvevo.app.ui.custom.FontEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.DrawableIds;
import app.res.ViewIds;

public final class FormInputBinding implements ViewBinding {
	/**
	 * The same object bind received, after its cast to ConstraintLayout; getRoot hands back this
	 * object unchanged.
	 */
	private final ConstraintLayout rootView;
	
	public final AppCompatButton actionSubmitBtn;
	
	public final FontEditText inputField;
	
	public final TextInputLayout inputLayout;
	
	/**
	 * Holds the nested binding built from the header child view, not the view itself, so the views
	 * inside the header are reached through it.
	 */
	public final ImageBinding2 lyHeader2;
	
	public final TextView txtHint;
	
	public final View viewDivider;
	
	private FormInputBinding(ConstraintLayout rootView, AppCompatButton actionSubmitBtn,
      FontEditText inputField, TextInputLayout inputLayout, ImageBinding2 lyHeader2,
      TextView txtHint, View viewDivider) {
		this.rootView = rootView;
		this.actionSubmitBtn = actionSubmitBtn;
		this.inputField = inputField;
		this.inputLayout = inputLayout;
		this.lyHeader2 = lyHeader2;
		this.txtHint = txtHint;
		this.viewDivider = viewDivider;
	}
	
	/**
	 @return The root view of this ViewBinding.
	 */
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	/**
	 Inflates a new view hierarchy from the specified parent.

	 @param parent the optional parent to attach the inflated hierarchy to.
	 @param attachToParent true to attach the inflated hierarchy to the parent.
	 */
	@NonNull
	public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing false makes inflate return the new root rather than parent, which is the view
		// bind needs; attaching is done separately on the next lines instead.
		View root = inflater.inflate(DrawableIds.z, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Binding runs whether or not the root was attached, so the same required-view checks
		// apply in both cases.
		return bind(root);
	}
	
	/**
	 Binds the specified <var>rootView</var>.
	 */
	@NonNull
	public static FormInputBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first required view that is missing.
		int id;
		missingId: {
			id = ViewIds.o;
			AppCompatButton actionSubmitBtn = ViewBindings.findChildViewById(rootView, id);
			if (actionSubmitBtn == null) {
				break missingId;
			}
			
			id = ViewIds.t0;
			FontEditText inputField = ViewBindings.findChildViewById(rootView, id);
			if (inputField == null) {
				break missingId;
			}
			
			id = ViewIds.u0;
			TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
			if (inputLayout == null) {
				break missingId;
			}
			
			id = ViewIds.c3;
			View lyHeader2 = ViewBindings.findChildViewById(rootView, id);
			if (lyHeader2 == null) {
				break missingId;
			}
			// Reached only after the null check, so the nested bind is never handed a missing
			// view.
			ImageBinding2 binding_lyHeader2 = ImageBinding2.bind(lyHeader2);
			
			id = ViewIds.q6;
			TextView txtHint = ViewBindings.findChildViewById(rootView, id);
			if (txtHint == null) {
				break missingId;
			}
			
			id = ViewIds.s8;
			View viewDivider = ViewBindings.findChildViewById(rootView, id);
			if (viewDivider == null) {
				break missingId;
			}
			
			// The cast requires the bound root to be a ConstraintLayout; any other root type makes
			// this line throw ClassCastException even when every child was found.
			return new FormInputBinding((ConstraintLayout) rootView, actionSubmitBtn, inputField,
          inputLayout, binding_lyHeader2, txtHint, viewDivider);
		}
		// id still holds the value set just before the failed lookup: if the button and input
		// field are found but the input layout is not, the message names the ViewIds.u0 resource.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
