package de.talnolor.app.config.messages;

/**
 * Collects the tags of one container element in document order.
 */
class ContainerBuilder {

    private final MessageContainer container = new MessageContainer();

    ContainerBuilder(String name) {
        container.name = name;
    }

    void addTag(MessageTag tag) {
        container.tags.add(tag);
    }

    MessageContainer build() {
        return container;
    }
}
