package app.base.page;

/** Marks a screen of the app's page framework. */
public interface PageComponent {
}
