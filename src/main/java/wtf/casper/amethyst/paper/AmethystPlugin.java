/*
 * Gives each plugin a config.yml held as a YamlDocument and a static handle to the most recently
 * constructed instance. getYamlConfig builds the document on its first call from the data-folder
 * file and the bundled resource, then caches it. saveConfig and reloadConfig both go through
 * getYamlConfig, so either may be called first. Each of the three turns an IOException into an
 * UncheckedIOException.
 */
package wtf.casper.amethyst.paper;

import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.settings.general.GeneralSettings;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin whose config.yml is a {@link YamlDocument}, written from the bundled config.yml if it is missing.
 */
public abstract class AmethystPlugin extends JavaPlugin {

    private static AmethystPlugin instance;
    private YamlDocument yamlConfig;

    protected AmethystPlugin() {
        instance = this;
    }

    /**
     * @return The plugin loaded last, which runs the library's tasks.
     */
    public static AmethystPlugin getInstance() {
        return instance;
    }

    public YamlDocument getYamlConfig() {
        if (yamlConfig == null) {
            try {
                // Defaults are turned off, so a key missing from the file on disk is not filled in
                // from the bundled resource when it is read.
                yamlConfig = YamlDocument.create(new File(getDataFolder(), "config.yml"), getResource("config.yml"), GeneralSettings.builder().setUseDefaults(false).build());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return yamlConfig;
    }

    public void saveConfig() {
        try {
            getYamlConfig().save();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void reloadConfig() {
        try {
            getYamlConfig().reload();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
