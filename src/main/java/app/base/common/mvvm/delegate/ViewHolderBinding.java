package app.base.common.mvvm.delegate;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the app's hand-written data bindings: they hold views found by id and bind no
 * variables, so there is nothing to execute.
 */
public abstract class ViewHolderBinding extends ViewDataBinding {
    protected ViewHolderBinding(View root) {
        super(null, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
