package app.factory;

import android.content.Context;

import app.settings.DataCollectionSettings;

import components.Component;
import components.ComponentContainer;
import components.ComponentRegistry;

import events.Publisher;

import inject.Provider;

import java.util.Objects;

public final class ComponentSupplier implements Provider {
    public final int kind;            // 0: settings storage, otherwise a component instance
    public final Object owner;        // app instance (kind 0) or registry (kind 1)
    public final Object dependency;   // Context (kind 0) or component (kind 1)

    public ComponentSupplier(com.google.firebase.a_2 owner, Context dependency) {
        this.kind = 0;
        this.owner = owner;
        this.dependency = dependency;
    }

    public ComponentSupplier(ComponentRegistry owner, Component dependency) {
        this.kind = 1;
        this.owner = owner;
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        // The constructor sets kind. Every kind other than 0 takes the registry branch, so only
        // kinds 0 and 1 are meaningful.
        return switch (kind) {
            case 0 -> {
                var app = (com.google.firebase.a_2) owner;
                Context ctx = (Context) dependency;
                // Kind 0 builds a new DataCollectionSettings on every call, from the stored
                // Context and the app's Publisher.
                yield new DataCollectionSettings(ctx, app.c(), app.d.a(Publisher.class));
            }
            default -> {
                var registry = (ComponentRegistry) owner;
                var component = (Component) dependency;
                int i = ComponentRegistry.flags;
                Objects.requireNonNull(registry);
                // Each call wraps the component and registry in a new ComponentContainer for the
                // factory.
                yield component.factory.create(new ComponentContainer(component, registry));
            }
        };
    }
}
