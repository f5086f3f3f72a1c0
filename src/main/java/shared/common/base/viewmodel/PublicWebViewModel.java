package shared.common.base.viewmodel;

import androidx.lifecycle.ViewModel;

/** The web page screen keeps no state of its own beyond its page. */
public class PublicWebViewModel extends ViewModel {
}
