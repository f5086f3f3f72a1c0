package app.http.callback;

/** An API answer callback whose answer is read as the bean class parserResultBean names. */
public abstract class BeanCallback<T> extends HttpCallback<T> {
    @Override
    public abstract Class<T> parserResultBean();
}
