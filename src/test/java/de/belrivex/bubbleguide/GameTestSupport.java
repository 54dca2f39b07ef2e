package de.belrivex.bubbleguide;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;

import de.belrivex.bubbleguide.screens.MenuScreen;

import java.nio.IntBuffer;

/** Starts the game on libGDX's headless backend with a mocked GL and drives its frames. */
public abstract class GameTestSupport {

    protected BubbleGuide game;
    protected IGoogleServices services;

    /** A GL20 that lets shaders, programs, textures and meshes be made without a GPU. */
    public static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> {
            int what = i.getArgument(1);
            boolean count = what == GL20.GL_ACTIVE_UNIFORMS || what == GL20.GL_ACTIVE_ATTRIBUTES;
            return ((IntBuffer) i.getArgument(2)).put(0, count ? 0 : 1);
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        return gl;
    }

    /** Runs create() on the backend's thread, hands its failure back, then renders to the menu. */
    protected BubbleGuide startGame() throws Throwable {
        Gdx.gl = Gdx.gl20 = mockGl();
        services = mock(IGoogleServices.class);
        game = new BubbleGuide(services);
        Throwable[] failure = new Throwable[1];
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                try {
                    Gdx.files.local("state.sav").delete();
                    beforeCreate();
                    game.create();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        }, config);
        waitForMainLoop(app);
        if (failure[0] != null) {
            throw failure[0];
        }
        for (int i = 0; i < 2000 && !(game.getScreen() instanceof MenuScreen); i++) {
            game.render();
            Thread.sleep(1);
        }
        return game;
    }

    /** Called on the backend's thread before create(), e.g. to write a save file. */
    protected void beforeCreate() {
    }

    private static void waitForMainLoop(HeadlessApplication app) throws Exception {
        java.lang.reflect.Field f = HeadlessApplication.class.getDeclaredField("mainLoopThread");
        f.setAccessible(true);
        ((Thread) f.get(app)).join();
    }

    /** Advances the current screen by the given seconds in frames of a tenth of a second. */
    protected void step(float seconds) {
        for (float t = 0; t < seconds; t += 0.1f) {
            game.getScreen().render(0.1f);
        }
    }

    /** A touch down on the actor, as its stage delivers it. */
    public static void tap(Actor actor) {
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchDown);
        event.setStage(actor.getStage());
        event.setStageX(actor.getX());
        event.setStageY(actor.getY());
        actor.fire(event);
    }

    /** The first actor below the group (itself included) whose class is the given one and whose text has the given part. */
    @SuppressWarnings("unchecked")
    public static <T extends Actor> T find(Group group, Class<T> type, String text) {
        SnapshotArray<Actor> children = group.getChildren();
        for (Actor a : children) {
            if (type.isInstance(a) && (text == null || a instanceof Label && ((Label) a).getText().toString().contains(text)
                || a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton
                && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) a).getText().toString().contains(text))) {
                return (T) a;
            }
            if (a instanceof Group) {
                T found = find((Group) a, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
